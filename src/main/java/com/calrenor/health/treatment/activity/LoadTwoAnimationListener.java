/*
 * Listens to the second splash page's fade-out animation and acts only when it ends.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * Opens MainActivity once the splash page has faded out, and closes the splash.
 */
class LoadTwoAnimationListener implements Animation.AnimationListener {
    private final LoadTwoActivity activity;

    LoadTwoAnimationListener(LoadTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Finishing after starting the main page removes this splash from the back stack, so going
        // back from the main page does not return here.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
