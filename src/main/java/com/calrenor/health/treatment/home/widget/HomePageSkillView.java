/*
 * Row of four home-page technique tiles that all open HomeSkillClassifyActivity. Both constructors
 * inflate the same layout and attach one shared listener. When a tile is tapped, the listener puts
 * a page index into a Bundle under show_page_index and then starts the activity.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeSkillClassifyActivity;

public class HomePageSkillView extends MyLinearLayout {

	/**
	 * The index follows the tile order: anmo 0, aijiu 1, baguan 2, guasha 3. An id with no
	 * matching case starts nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.id_view_home_page_skill_anmo:
				bundle.putInt("show_page_index", 0);
				Utils.setIntent(context, HomeSkillClassifyActivity.class, bundle);
				break;
			case R.id.id_view_home_page_skill_aijiu:
				bundle.putInt("show_page_index", 1);
				Utils.setIntent(context, HomeSkillClassifyActivity.class, bundle);
				break;
			case R.id.id_view_home_page_skill_baguan:
				bundle.putInt("show_page_index", 2);
				Utils.setIntent(context, HomeSkillClassifyActivity.class, bundle);
				break;
			case R.id.id_view_home_page_skill_guasha:
				bundle.putInt("show_page_index", 3);
				Utils.setIntent(context, HomeSkillClassifyActivity.class, bundle);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Both constructors do the same work, so the view behaves the same whether it is inflated from
	 * a layout or built in code.
	 */
	public HomePageSkillView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_home_page_skill, this);
		init();
	}

	public HomePageSkillView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_home_page_skill, this);
		init();
	}

	/**
	 * Each of the four ids must be present in the inflated layout, because the result of
	 * findViewById is used directly.
	 */
	private void init() {
		findViewById(R.id.id_view_home_page_skill_anmo).setOnClickListener(mOnClickListener);
		findViewById(R.id.id_view_home_page_skill_aijiu).setOnClickListener(mOnClickListener);
		findViewById(R.id.id_view_home_page_skill_baguan).setOnClickListener(mOnClickListener);
		findViewById(R.id.id_view_home_page_skill_guasha).setOnClickListener(mOnClickListener);
	}
}
