/*
 * Drives the study methods page's skill buttons. A skill tap has the page reset the buttons'
 * icons, puts the tapped button's selected icon in place, and asks the page to list that skill's
 * videos by its number. Back closes the page.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;

import com.calrenor.health.treatment.R;

/**
 * The study methods page's buttons: back, and the skills (massage 1, cupping 2, moxibustion 3,
 * scraping 4, hand-foot-ear 5), each marking itself and showing its videos.
 */
class StudyMethodClickListener implements View.OnClickListener {
    private final StudyMethodActivity activity;

    StudyMethodClickListener(StudyMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_study_method_back:
                activity.finish();
                break;
            case R.id.ibtn_study_method_massage:
                // For example, the massage button shows massage_method_b and asks for skill 1's
                // videos.
                show(activity.massageButton, R.drawable.massage_method_b, 1);
                break;
            case R.id.ibtn_study_method_cup:
                show(activity.cupButton, R.drawable.cupping_method_b, 2);
                break;
            case R.id.ibtn_study_method_moxi:
                show(activity.moxiButton, R.drawable.moxi_method_b, 3);
                break;
            case R.id.ibtn_study_method_scrape:
                show(activity.scrapeButton, R.drawable.scrape_method_b, 4);
                break;
            case R.id.ibtn_study_method_shouzuer:
                show(activity.shouzuerButton, R.drawable.szesf_b, 5);
                break;
        }
    }

    /**
     * The reset runs before the new icon is set, so it cannot undo the mark placed on the tapped
     * button; the videos are requested only after the icons are settled.
     */
    private void show(android.widget.ImageButton button, int selectedIcon, int skillId) {
        activity.setDefaultIcons();
        button.setImageResource(selectedIcon);
        activity.showMethods(skillId);
    }
}
