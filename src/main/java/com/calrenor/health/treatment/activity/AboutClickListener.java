/*
 * Closes the about page by finishing the activity handed to the constructor when the view it is
 * attached to is clicked.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;

/**
 * The about page's back button.
 */
class AboutClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
