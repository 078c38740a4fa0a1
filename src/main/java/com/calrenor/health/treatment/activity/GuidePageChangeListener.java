/*
 * Watches the first-launch guide pager and hides it when the user keeps dragging while resting on
 * the last page.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Closes the first-launch guide when it is dragged past its last page.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private final MainActivity activity;
    private boolean dragging;

    GuidePageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag that leaves the last page at zero offset cannot move it further, so it counts as
        // dragging past the end; settling there without a drag does not.
        if (dragging && positionOffsetPixels == 0 && position == activity.guideViews.size() - 1) {
            activity.guidePager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }
}
