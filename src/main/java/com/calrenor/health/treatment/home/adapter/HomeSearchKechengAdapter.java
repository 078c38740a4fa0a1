/*
 * Binds each RecommendedMsg in the list to a search_text row that shows its class name. Tapping
 * the row opens CourseHealthDetailsActivity with the item in a Bundle, keyed by RecommendedMsg's
 * class name, so the details screen must read it under that same key.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

/**
 * Shows course search results by name; tapping a row opens the course.
 */
public class HomeSearchKechengAdapter extends ArrayListAdapter<RecommendedMsg> {

	public HomeSearchKechengAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no view is handed back for reuse. A reused row keeps its
		// layout, and only its text and click listener are replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_text, null);
		}
		final RecommendedMsg rMsg = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_search_data)).setText(rMsg.getClassName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(RecommendedMsg.class.getName(), rMsg);
				Utils.setIntent(mContext, CourseHealthDetailsActivity.class, bundle);
			}
		});
		return convertView;
	}
}
