/*
 * Holds a fixed list of prepared views for a view pager. Each page is added to the container when
 * instantiated and removed when destroyed. Since the view itself is returned as the key, a page
 * matches its key by identity.
 */
package com.calrenor.health.treatment.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages made of ready views.
 */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final ArrayList<View> pages;

    public PagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
