/*
 * Lists course rows: each row shows a picture sized by Utils.setVideoLayoutParams, the class name,
 * the total count and the study count. Tapping a row opens CourseHealthDetailsActivity with that
 * item. The list can be handed in through the two-argument constructor or set later through the
 * base class.
 */
package com.calrenor.health.treatment.course.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

import java.util.ArrayList;

/**
 * 康复课程
 */
public class CourseHealthListViewAdapter extends
		ArrayListAdapter<RecommendedMsg> {

	public CourseHealthListViewAdapter(Context mContext,
			ArrayList<RecommendedMsg> mli) {
		super(mContext);
		// Assigns the caller's list directly, so later changes to mli show in the adapter after
		// notifyDataSetChanged.
		mList = mli;
	}

	public CourseHealthListViewAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call, but when the view is recycled it is discarded and
		// replaced by the one in the tag.
		ViewHolder holder = new ViewHolder();
		RecommendedMsg cInfo = mList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_home_listview_item,
					null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_home_course_item_title);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_home_course_item_count);
			holder.tvEnroll = (TextView) convertView
					.findViewById(R.id.tv_home_course_item_enroll);
			holder.imgSrc = (ImageView) convertView
					.findViewById(R.id.img_home_course_src);
			// Sizing is applied only when a row is inflated; recycled rows keep the size set at
			// that time.
			Utils.setVideoLayoutParams(holder.imgSrc,
					2.5, Consts.THREE_WIDTH_HEIGHT_BI);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default image is set before display so a recycled row does not show the previous
		// course's picture during loading.
		holder.imgSrc.setImageResource(R.drawable.tools_default);
		bUtils.display(holder.imgSrc,
				cInfo.getClassPicture());
		holder.tvTitle.setText(cInfo.getClassName());
		holder.tvCount.setText(cInfo.getTotalCount()
				+ mContext.getString(R.string.study_count));
		holder.tvEnroll.setText(cInfo.getStudyCount()
				+ mContext.getString(R.string.enroll_count));
		convertView.setOnClickListener(new MyOnClickListener(cInfo));
		return convertView;
	}

	public class ViewHolder {
		private ImageView imgSrc;
		private TextView tvTitle;
		private TextView tvCount;
		private TextView tvEnroll;
	}

	private class MyOnClickListener implements View.OnClickListener {
		RecommendedMsg rMsg;

		public MyOnClickListener(RecommendedMsg rMsg) {
			this.rMsg = rMsg;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// The course is passed whole as a Serializable under its class name, so the details
			// screen must read it with the same key.
			bundle.putSerializable(RecommendedMsg.class.getName(), rMsg);
			Utils.setIntent(mContext, CourseHealthDetailsActivity.class, bundle);
		}
	}
}
