/*
 * Course detail screen that inflates its layout and finds a RecyclerView, a write text and two
 * images. It registers itself as the click listener of the text and both images, and onClick
 * routes clicks by view id; with only a default branch, every click returns without action.
 */
package com.calrenor.health.treatment.course.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

/**
 * 功能：课程详情 main activity
 */
public class CourseHealthDetail extends BaseActivity implements View.OnClickListener {
    private RecyclerView rHView;
    private TextView tvWrite;
    private ImageView imgSrc;
    private ImageView imgFav;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_h_detail);
        init();
    }

    /**
     * Must run after setContentView, because the lookups search the inflated layout; the
     * RecyclerView is found but given no adapter here.
     */
    private void init() {
        rHView = (RecyclerView) findViewById(R.id.rv_c_h);
        tvWrite = (TextView) findViewById(R.id.tv_course_write);
        imgSrc = (ImageView) findViewById(R.id.img_course_detail_src);
        imgFav = (ImageView) findViewById(R.id.img_course_fav);

        tvWrite.setOnClickListener(this);
        imgSrc.setOnClickListener(this);
        imgFav.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                return;
        }
    }
}
