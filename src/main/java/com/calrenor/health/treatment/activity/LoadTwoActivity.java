/*
 * Shows the second splash layout and sets up the analytics agent's online config and error
 * reporting. It runs LoadTwoFadeRunnable after a 2000 ms delay, through a Handler bound to the
 * main thread. The fade_out animation is loaded with fill-after, so the faded end state persists,
 * and LoadTwoAnimationListener is registered for its events.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calrenor.health.treatment.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 第二加载页Activity
 */
public class LoadTwoActivity extends BaseActivity {
    Animation fadeAnimation;
    Handler handler;
    Runnable delayedStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadpage_two);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onError(this);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeAnimation.setFillAfter(true);
        handler = new Handler();
        delayedStart = new LoadTwoFadeRunnable(this);
        fadeAnimation.setAnimationListener(new LoadTwoAnimationListener(this));
        handler.postDelayed(delayedStart, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
