/*
 * Serves first-launch guide pages from a list of views and a parallel array of image resources,
 * setting each page's picture when it is instantiated. Only the last page gets a tap listener; it
 * hides the view with id main_load_page and so ends the guide.
 */
package com.calrenor.health.treatment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.health.treatment.activity.MainActivity;

import java.util.ArrayList;

/**
 * The first-launch guide pages; tapping the last one closes the guide.
 */
public class GuideAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final MainActivity activity;
    private final ArrayList<View> views;
    /**
     * Indexed by page position, so it needs at least as many entries as there are views.
     */
    private final Integer[] images;

    public GuideAdapter(MainActivity activity, ArrayList<View> views, Integer[] images) {
        this.activity = activity;
        this.views = views;
        this.images = images;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        ((ImageView) view).setImageResource(images[position]);
        // With four views, for example, only position 3 gets the listener; earlier pages can only
        // be swiped past.
        if (position == views.size() - 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.findViewById(com.calrenor.health.treatment.R.id.main_load_page).setVisibility(View.GONE);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
