/*
 * Keeps the main page in step with its pager. The selected position is stored and mirrored on the
 * position bar, and the item's first method is shown. Scroll and scroll-state events are ignored.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calrenor.health.treatment.bean.ContentItem;
import com.calrenor.health.treatment.config.AppConfig;

/**
 * Follows the main page's pager: shows the item's texts, moves the position bar, and on the last
 * item loads the next page.
 */
class ContentPageChangeListener implements ViewPager.OnPageChangeListener {
    private final MainActivity activity;

    ContentPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        activity.seekBar.setProgress(position);
        ContentItem item = activity.contents.get(position);
        // Items with no images leave the shown texts unchanged.
        if (item.getImages() != null && item.getImages().length != 0) {
            activity.showContent(item, item.getImages()[0].getKey());
        }
        // Example: with 10 items, selecting 9 raises page before the task is built, so the task
        // fetches the page after the current one.
        if (position == activity.contents.size() - 1) {
            activity.page++;
            activity.progressBar.setVisibility(View.VISIBLE);
            new Thread(activity.new ContentLoadTask(activity.page, AppConfig.userId)).start();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
