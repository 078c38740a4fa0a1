/*
 * A MyGridView of CourseDetail.Institution cells. The list constructor converts 10dp to pixels
 * once and uses that value for both spacings and all four paddings, then loads the data. The grid
 * creates one adapter the first time it gets data and reuses it for every later setData call.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.MyGridView;
import com.calrenor.health.treatment.course.adapter.CourseHealthDetailInstitutionGridViewAdapter;
import com.calrenor.health.treatment.course.entity.CourseDetail;

import java.util.ArrayList;

public class CourseInstitutionsGridView extends MyGridView {

	private CourseHealthDetailInstitutionGridViewAdapter adapter = null;

	public CourseInstitutionsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseInstitutionsGridView(Context context, ArrayList<CourseDetail.Institution> data) {
		super(context);
		// For example, on a screen where dip2px turns 10dp into 20px, the cells get 20px gaps and
		// 20px padding on every side.
		int num = Utils.dip2px(context, 10);
		this.setVerticalSpacing(num);
		this.setHorizontalSpacing(num);
		this.setPadding(num, num, num, num);
		this.setVerticalScrollBarEnabled(false);
		setData(data);
	}

	/**
	 * The adapter is created only once; each call swaps its list, notifies it and attaches it
	 * again, so XML-inflated grids work as well.
	 */
	public void setData(ArrayList<CourseDetail.Institution> data) {
		if (adapter == null) {
			adapter = new CourseHealthDetailInstitutionGridViewAdapter(getContext());
		}
		adapter.setList(data);
		adapter.notifyDataSetChanged();
		this.setAdapter(adapter);
	}
}
