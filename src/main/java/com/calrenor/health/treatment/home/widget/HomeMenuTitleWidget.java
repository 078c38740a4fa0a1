/*
 * Top bar of the home page with three tap targets: a scan button, a recent-items button and a
 * search area. The constructor inflates the layout and makes this view the click listener of all
 * three. onClick opens the matching activity through Utils.setIntent with no extras.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.ZCaptureActivity;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeMenuTitleSearch;
import com.calrenor.health.treatment.home.activity.HomeTimeLineActivity;

/**
 * 首页顶部搜索--最近--扫码
 */
public class HomeMenuTitleWidget extends MyLinearLayout implements View.OnClickListener {
	private ImageButton ibtn_home_QRcode;//扫码
	private ImageButton ibtn_home_lately;//最近
	private LinearLayout ll_home_search;//搜索

	/**
	 * This is the only constructor, so the view can only be created with an attribute set, as when
	 * it is inflated from a layout.
	 */
	public HomeMenuTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.home_menu_title, this);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		ibtn_home_QRcode = (ImageButton) findViewById(R.id.ibtn_home_QRcode);
		ibtn_home_lately = (ImageButton) findViewById(R.id.ibtn_home_lately);
		ll_home_search = (LinearLayout) findViewById(R.id.ll_home_search);

		ibtn_home_QRcode.setOnClickListener(this);
		ibtn_home_lately.setOnClickListener(this);
		ll_home_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.ibtn_home_QRcode://扫码点击事件
			Utils.setIntent(context, ZCaptureActivity.class, null);
			break;
		case R.id.ibtn_home_lately://最近点击事件
			Utils.setIntent(context, HomeTimeLineActivity.class, null);
			break;
		case R.id.ll_home_search://搜索点击事件
			Utils.setIntent(context, HomeMenuTitleSearch.class, null);
			break;
		default:
			break;
		}
	}

}
