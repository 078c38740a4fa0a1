/*
 * Finishes whichever activity it was built with when its view is clicked, which returns the user
 * to the screen below it in the back stack.
 */
package com.calrenor.health.treatment.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the page.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
