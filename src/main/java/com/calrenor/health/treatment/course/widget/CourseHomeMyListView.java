/*
 * A MyListView of RecommendedMsg rows, which is the list CourseHomeDataView adds for its
 * recommended section. The message constructor hides the scrollbar and fills the list straight
 * away. The XML constructors attach no adapter until setMsg is called.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrenor.health.treatment.common.widget.MyListView;
import com.calrenor.health.treatment.course.adapter.CourseHealthListViewAdapter;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

import java.util.ArrayList;

public class CourseHomeMyListView extends MyListView {

	
	public CourseHomeMyListView(Context context, ArrayList<RecommendedMsg> msgs) {
		super(context);
		this.setVerticalScrollBarEnabled(false);
		this.setMsg(msgs);
	}

	public CourseHomeMyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CourseHomeMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Every call builds and attaches a new adapter for the given list.
	 */
	public void setMsg(ArrayList<RecommendedMsg> msgList){
		this.setAdapter(new CourseHealthListViewAdapter(getContext(),msgList));
	}
}
