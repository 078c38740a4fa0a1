package com.calrenor.health.treatment.activity;

import android.view.ViewGroup;

/**
 * Runs when the splash time is over: fades the page out; the animation's end opens MainActivity.
 */
class LoadTwoFadeRunnable implements Runnable {
    private final LoadTwoActivity activity;

    LoadTwoFadeRunnable(LoadTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).startAnimation(activity.fadeAnimation);
    }
}
