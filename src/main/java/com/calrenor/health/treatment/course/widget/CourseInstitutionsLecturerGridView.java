/*
 * The same Institution grid as CourseInstitutionsGridView, but built on a plain GridView. The list
 * constructor converts 10dp to pixels and uses that value for spacing and padding, then loads the
 * data. setData creates the adapter on first use and reuses it for every later call.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.adapter.CourseHealthDetailInstitutionGridViewAdapter;
import com.calrenor.health.treatment.course.entity.CourseDetail;

import java.util.ArrayList;

public class CourseInstitutionsLecturerGridView extends GridView {

	private CourseHealthDetailInstitutionGridViewAdapter adapter = null;
	
	public CourseInstitutionsLecturerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CourseInstitutionsLecturerGridView(Context context, ArrayList<CourseDetail.Institution> data) {
		super(context);
		int num = Utils.dip2px(context, 10);
		this.setVerticalSpacing(num);
		this.setHorizontalSpacing(num);
		this.setPadding(num, num, num, num);
		this.setVerticalScrollBarEnabled(false);
		setData(data);
	}
	
	/**
	 * Reuses one adapter across calls: it replaces the list, notifies the adapter and attaches it
	 * again, which also covers grids built from XML.
	 */
	public void setData(ArrayList<CourseDetail.Institution> data) {
		if(adapter == null) {
			adapter = new CourseHealthDetailInstitutionGridViewAdapter(getContext());
		}
		adapter.setList(data);
		adapter.notifyDataSetChanged();
		this.setAdapter(adapter);
	}

}
