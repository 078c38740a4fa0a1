package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calrenor.health.treatment.R;

/**
 * 加载页Activity
 */
public class LoadActivity extends BaseActivity {

    private Animation fadeAnimation;
    Handler handler;
    Runnable delayedStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadpage);
        com.umeng.a.a_2.c(this);
        com.umeng.a.a_2.d(this);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeAnimation.setFillAfter(true);
        handler = new Handler();
        delayedStart = new LoadFadeRunnable(this);
        fadeAnimation.setAnimationListener(new LoadAnimationListener(this));
        handler.postDelayed(delayedStart, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }
}
