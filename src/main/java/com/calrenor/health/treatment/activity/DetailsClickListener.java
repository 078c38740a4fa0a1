/*
 * Dispatches clicks on the cure method page by view id to the page's own methods. The four study
 * buttons differ only in the index passed to openStudyInfo, 0 to 3. Ids not listed are ignored.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;

import com.calrenor.health.treatment.R;

/**
 * The cure method page's buttons: back, play, the four study pages, favourite, share and hint.
 */
class DetailsClickListener implements View.OnClickListener {
    private final DetailsActivity activity;

    DetailsClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_detail_back:
                activity.finish();
                break;
            case R.id.ibtn_detail_play:
                // Play does nothing until the cure method has been loaded and has a video address.
                if (activity.cureMethod != null && activity.cureMethod.getVideoUrl() != null) {
                    activity.playVideo(activity.cureMethod.getVideoUrl(), activity.cureMethod.getCureName());
                }
                break;
            case R.id.btn_detail_tool:
                activity.openStudyInfo(0);
                break;
            case R.id.btn_detail_location:
                activity.openStudyInfo(1);
                break;
            case R.id.btn_detail_operational:
                activity.openStudyInfo(2);
                break;
            case R.id.btn_detail_common:
                activity.openStudyInfo(3);
                break;
            case R.id.btn_detail_collect:
                // Adding a favourite needs a signed-in user; otherwise the login page opens and
                // nothing is saved.
                if (!activity.isLoggedIn()) {
                    activity.openLogin();
                } else if (activity.disease != null) {
                    Intent intent = activity.getIntent();
                    // The favourite is saved on a worker thread, keyed by the disease's name and
                    // the cure type this page was opened with; the third argument is passed as 0.
                    new Thread(activity.new FavoriteTask(activity.disease.getName(),
                            intent.getStringExtra("extra_cure_type"), 0)).start();
                }
                break;
            case R.id.btn_detail_share:
                activity.showSharePopup();
                break;
            case R.id.iv_details_hint:
                v.setVisibility(View.GONE);
                break;
        }
    }
}
