/*
 * A ListView of RecommendedMsg rows backed by CourseHealthListViewAdapter. The message constructor
 * hides the vertical scrollbar, uses a transparent selector and fills the list straight away. The
 * XML constructors leave the list empty until setMsg is called.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calrenor.health.treatment.course.adapter.CourseHealthListViewAdapter;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

import java.util.ArrayList;

public class CourseHomeListView extends ListView {

	private CourseHealthListViewAdapter adapter;
	public CourseHomeListView(Context context, ArrayList<RecommendedMsg> msgs) {
		super(context);
		this.setVerticalScrollBarEnabled(false);
		this.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.setMsg(msgs);
	}

	public CourseHomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CourseHomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Every call builds and attaches a new adapter instead of updating the current one.
	 */
	public void setMsg(ArrayList<RecommendedMsg> msgList){
		this.setAdapter(new CourseHealthListViewAdapter(getContext(),msgList));
	}
}
