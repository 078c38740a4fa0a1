/*
 * Shows a row of page-indicator dots, one per page, with the current page's dot green and the rest
 * white. setPoints must run first because it builds the dot list that getCount and
 * resetCurrentView both read, putting the dots in an inflated container that it adds to this
 * layout. resetCurrentView then moves the green mark by whitening the old dot and wrapping the
 * given page index into range.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.health.treatment.R;

import java.util.ArrayList;
import java.util.List;

public class PointGroup extends LinearLayout {

    private ViewPager mPager;
    private List<ImageView> points;
    private int currentPage = 0;
    private Context context;

    public PointGroup(Context context) {
        super(context);
        this.context = context;
    }

    public PointGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setmPager(ViewPager mPager) {
        this.mPager = mPager;
    }

    public int getCount() {
        return points.size();
    }

    /**
     * Each dot is 18 by 18 pixels with an 8 pixel left margin. The dot whose index equals
     * currentPage starts green; that is 0 unless an earlier resetCurrentView changed it. A pages
     * value of 0 adds an empty container.
     */
    public void setPoints(int pages) {
        points = new ArrayList<>();
        LinearLayout pointGroup = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.point_group, null);
        for (int i=0; i<pages; i++) {
            MyImageView pointImg = new MyImageView(context, i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
            params.leftMargin=8;
            pointImg.setLayoutParams(params);
            if (currentPage == i) {
                pointImg.setImageResource(R.drawable.home_banner_yuan_green);
            } else {
                pointImg.setImageResource(R.drawable.home_banner_yuan_white);
            }
            points.add(pointImg);
            pointGroup.addView(pointImg);
        }

        addView(pointGroup);
    }

    public void resetCurrentView(final int page) {
        points.get(currentPage).setImageResource(R.drawable.home_banner_yuan_white);
        // The modulo lets callers pass an ever-growing pager position. With 4 dots, page 5 selects
        // dot 1 and page 8 selects dot 0.
        currentPage = page % points.size();
        points.get(currentPage).setImageResource(R.drawable.home_banner_yuan_green);
    }
}
