/*
 * List view for related commodities on the mall detail screen. The constructor that takes a list
 * fills it at once through MallRelatedCourseAdapter; the XML constructors leave it without an
 * adapter.
 */
package com.calrenor.health.treatment.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrenor.health.treatment.common.widget.MyListView;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.mall.adapter.MallRelatedCourseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MallDetailMyListView extends MyListView {
	
	public MallDetailMyListView(Context context, ArrayList<MallDataItem> list) {
		super(context);
		setVerticalScrollBarEnabled(false);
		setRCourseMsg(list);
	}

	public MallDetailMyListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MallDetailMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	private void setRCourseMsg(List<MallDataItem> msgList) {
		// The cast holds on this path, because the only caller passes the ArrayList received by
		// the list constructor.
		MallRelatedCourseAdapter adapter = new MallRelatedCourseAdapter(getContext(),(ArrayList<MallDataItem>) msgList);
		setAdapter(adapter);
	}
}
