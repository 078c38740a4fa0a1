package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Pager over the skill classification pages (one page view per tab).
 */
public class HomeSkillClassifyPagerAdapter extends HomeStudyMethodPagerAdapter {

	public HomeSkillClassifyPagerAdapter(ArrayList<View> views, Context context) {
		super(views, context);
	}
}
