/*
 * Grid of five home-page feature tiles, each opening a screen when tapped. Both constructors
 * inflate the same layout and attach one shared listener to the five tile ids. One tile opens
 * HomeStudyMethodActivity with no extras. The other four all open HomeDiseaseMenuActivity, passing
 * a Bundle that holds a category key and a display title.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeDiseaseMenuActivity;
import com.calrenor.health.treatment.home.activity.HomeStudyMethodActivity;

public class HomePageFuncionView extends MyLinearLayout {

	/**
	 * One listener serves all five tiles and branches on the view id. A new Bundle is built on
	 * each click, so extras never carry over from one tap to the next.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundler = new Bundle();
			switch (v.getId()) {
			case R.id.id_view_home_page_function_rmsf:
				Utils.setIntent(context, HomeStudyMethodActivity.class, null);
				break;
			case R.id.id_view_home_page_function_jbtl:
				// Every tile that opens HomeDiseaseMenuActivity sets the same two extras, key and
				// title; only their values differ.
				bundler.putString("key", "disease");
				bundler.putString("title", "疾病调理");
				Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
				break;
			case R.id.id_view_home_page_function_rtxw:
				bundler.putString("key", "point");
				bundler.putString("title", "人体穴位");
				Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
				break;
			case R.id.id_view_home_page_function_rcbj:
				bundler.putString("key", "keepFitLife");
				bundler.putString("title", "日常保健");
				Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
				break;
			case R.id.id_view_home_page_function_fsq:
				bundler.putString("key", "reflect");
				bundler.putString("title", "手耳足反射区");
				Utils.setIntent(context, HomeDiseaseMenuActivity.class, bundler);
			default:
				break;
			}
		}
	};

	public HomePageFuncionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_home_page_function, this);
		init();
	}

	public HomePageFuncionView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_home_page_function, this);
		init();
	}

	/**
	 * Each id must exist in the inflated layout, because the result of findViewById is used
	 * without a null check.
	 */
	private void init() {
		findViewById(R.id.id_view_home_page_function_rmsf).setOnClickListener(mOnClickListener);
		findViewById(R.id.id_view_home_page_function_jbtl).setOnClickListener(mOnClickListener);
		findViewById(R.id.id_view_home_page_function_rtxw).setOnClickListener(mOnClickListener);
		findViewById(R.id.id_view_home_page_function_rcbj).setOnClickListener(mOnClickListener);
		findViewById(R.id.id_view_home_page_function_fsq).setOnClickListener(mOnClickListener);

	}
}
