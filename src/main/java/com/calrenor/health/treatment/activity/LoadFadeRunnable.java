package com.calrenor.health.treatment.activity;

import android.view.ViewGroup;

/**
 * Runs when the splash time is over: fades the page out; the animation's end opens LoadTwoActivity.
 */
class LoadFadeRunnable implements Runnable {
    private final LoadActivity activity;

    LoadFadeRunnable(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).startAnimation(activity.fadeAnimation);
    }
}
