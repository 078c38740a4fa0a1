/*
 * Renders one home-page section: a title bar with title, description and a "more" link above a
 * horizontal RecyclerView. setData stores the section bean, fills the title bar, merges the bean's
 * items into the shared mDataList and then picks an adapter by the section key. The same key later
 * decides which activity the "more" text or arrow opens, so the bean stored by setData is the
 * state both paths read.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeCourseEssenceActivity;
import com.calrenor.health.treatment.home.activity.HomeDiseaseMenuActivity;
import com.calrenor.health.treatment.home.activity.HomeStudyMethodActivity;
import com.calrenor.health.treatment.home.adapter.HomePageBodyAcupointAdapter;
import com.calrenor.health.treatment.home.adapter.HomePageBodyReflexAdapter;
import com.calrenor.health.treatment.home.adapter.HomePageCourseAdapter;
import com.calrenor.health.treatment.home.adapter.HomePageGuideTechAdapter;
import com.calrenor.health.treatment.home.adapter.HomePageKeepFitAdapter;
import com.calrenor.health.treatment.home.adapter.HomePageRecuperateAdapter;
import com.calrenor.health.treatment.home.entity.HomePageData;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class HomePageWidget extends MyLinearLayout {
    private TextView mTitleTv, mDescTitle, mMoreTips;
    private RecyclerView mRView;
    private View mMoreArrow;
    private HomePageData.HomePageDataBean mData;
    /**
     * One list reused across setData calls; each new adapter is given this same instance.
     */
    private List<LinkedTreeMap<String, String>> mDataList;

    public HomePageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_home_page, this);
        init();
    }

    public HomePageWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_home_page, this);
        init();
    }

    private void init() {
        View titlebar = findViewById(R.id.id_widget_home_page_titlebar);
        mTitleTv = (TextView) titlebar.findViewById(R.id.id_home_page_sub_titlebar_title);
        mMoreTips = (TextView) titlebar.findViewById(R.id.id_home_page_sub_titlebar_more);
        mDescTitle = (TextView) titlebar.findViewById(R.id.id_home_page_sub_titlebar_desc);
        mMoreArrow = titlebar.findViewById(R.id.id_home_page_sub_titlebar_more_arrow);
        mRView = (RecyclerView) findViewById(R.id.id_widget_home_page_rview);
        // Horizontal orientation keeps the section's items side by side in a single scrolling row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRView.setLayoutManager(manager);
        mDataList = new ArrayList<>();
    }

    /**
     * With isClear false the new items are appended after the existing ones, so 3 items followed
     * by 2 more give 5 rows; with true only the new items remain. A null bean leaves everything
     * unchanged.
     */
    public void setData(HomePageData.HomePageDataBean data, boolean isClear) {
        if (data != null) {
            mData = data;
            updateTitleBarData();
            if (isClear) {
                mDataList.clear();
            }
            mDataList.addAll(mData.getData());
            loadDataToRView();
        }
    }

    /**
     * Builds a fresh adapter over mDataList on every call, one adapter class per key. A key
     * outside the six listed sets no adapter, so the list keeps whatever adapter it already had.
     */
    private void loadDataToRView() {
        switch (mData.getKey()) {
            case "Course": {
                HomePageCourseAdapter mAdapter = new HomePageCourseAdapter(getContext(), mDataList);
                mRView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case "Skill": {
                HomePageGuideTechAdapter mAdapter = new HomePageGuideTechAdapter(getContext(), mDataList);
                mRView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case "Disease": {
                HomePageRecuperateAdapter mAdapter = new HomePageRecuperateAdapter(getContext(), mDataList);
                mRView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case "PositionBody": {
                HomePageBodyAcupointAdapter mAdapter = new HomePageBodyAcupointAdapter(getContext(), mDataList);
                mRView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case "KeepFit": {
                HomePageKeepFitAdapter mAdapter = new HomePageKeepFitAdapter(getContext(), mDataList);
                mRView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case "Reflecting": {
                HomePageBodyReflexAdapter mAdapter = new HomePageBodyReflexAdapter(getContext(), mDataList);
                mRView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Calls setTitlebarData first so the click listeners are attached, then copies the bean's
     * title and description into the bar.
     */
    private void updateTitleBarData() {
        setTitlebarData();
        if (mData != null) {
            mTitleTv.setText(mData.getTitle());
            mDescTitle.setText(mData.getDesc());
        }
    }

    /**
     * The six known keys get the fixed "more" label, and any other key keeps the layout's text.
     * The listeners are attached only here, after mData is set, and mData is never reset to null,
     * so onClick always has a bean to read.
     */
    private void setTitlebarData() {
        if (mData != null) {
            switch (mData.getKey()) {
                case "Course":
                case "Skill":
                case "Disease":
                case "PositionBody":
                case "KeepFit":
                case "Reflecting":
                    mMoreTips.setText(String.valueOf("更多"));
                    break;
            }
            mMoreTips.setOnClickListener(mOnClickListener);
            mMoreArrow.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * The text and the arrow share this handler. Course and Skill open their own activities
     * without extras. The other four keys all open HomeDiseaseMenuActivity and are told apart by
     * the key and title strings in the Bundle; for example, Disease passes key "disease". A key
     * that matches none of the cases opens nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_home_page_sub_titlebar_more:
                case R.id.id_home_page_sub_titlebar_more_arrow:
                    switch (mData.getKey()) {
                        case "Course":
                            Utils.setIntent(getContext(), HomeCourseEssenceActivity.class, null);
                            break;
                        case "Skill":
                            Utils.setIntent(context, HomeStudyMethodActivity.class, null);
                            break;
                        case "Disease": {
                            Bundle bundler = new Bundle();
                            bundler.putString("key", "disease");
                            bundler.putString("title", "疾病调理");
                            Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
                        }
                        break;
                        case "PositionBody": {
                            Bundle bundler = new Bundle();
                            bundler.putString("key", "point");
                            bundler.putString("title", "人体穴位");
                            Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
                        }
                        break;
                        case "KeepFit": {
                            Bundle bundler = new Bundle();
                            bundler.putString("key", "keepFitLife");
                            bundler.putString("title", "日常保健");
                            Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
                        }
                        break;
                        case "Reflecting": {
                            Bundle bundler = new Bundle();
                            bundler.putString("key", "reflect");
                            bundler.putString("title", "手耳足反射区");
                            Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
                        }
                        break;
                    }
                    break;
            }
        }
    };
}
