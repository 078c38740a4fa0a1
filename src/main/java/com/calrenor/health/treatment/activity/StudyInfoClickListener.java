/*
 * Handles the study page's three taps by view id. Back finishes the page, home returns to the main
 * page, and the hint image hides itself.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;

import com.calrenor.health.treatment.R;

/**
 * The study page's buttons: back, home and hint.
 */
class StudyInfoClickListener implements View.OnClickListener {
    private final StudyInfoActivity activity;

    StudyInfoClickListener(StudyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_studyinfo_back:
                activity.finish();
                break;
            case R.id.ibtn_studyinfo_home:
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing main page in the task forward and
                // closes the pages above it, instead of stacking a new one.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.iv_studyinfo_hint:
                v.setVisibility(View.GONE);
                break;
        }
    }
}
