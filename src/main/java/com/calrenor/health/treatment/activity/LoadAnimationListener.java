/*
 * Listens to the splash page's fade-out animation and acts only when it ends.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * Opens LoadTwoActivity once the splash page has faded out, and closes the splash.
 */
class LoadAnimationListener implements Animation.AnimationListener {
    private final LoadActivity activity;

    LoadAnimationListener(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The next page starts before this one finishes, so the splash is not shown again when the
        // user goes back.
        activity.startActivity(new Intent(activity, LoadTwoActivity.class));
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
