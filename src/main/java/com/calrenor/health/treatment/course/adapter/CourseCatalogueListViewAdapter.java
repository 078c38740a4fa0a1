/*
 * Binds one catalogue chapter per row: the chapter name goes to the title, and each sub-chapter
 * becomes a small inflated row inside the holder's box showing its name, a free marker and its
 * video time. The holder keeps the title and the box so recycled rows skip the findViewById
 * lookups.
 */
package com.calrenor.health.treatment.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.course.entity.CourseDetail;

/**
 * 课程目录列表适配器
 */
public class CourseCatalogueListViewAdapter extends
		ArrayListAdapter<CourseDetail.CatalogueInfo> {

	public CourseCatalogueListViewAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseDetail.CatalogueInfo cInfo = mList.get(position);
		ViewHolder holder;
		// Sub-chapter rows are rebuilt on every bind, for both new and recycled views, along with the
		// chapter title.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_catalogue_view_item,
					null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_catalogue_title);
			holder.llBox = (LinearLayout) convertView
					.findViewById(R.id.ll_catalogue_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows still hold the previous chapter's children, so the box is emptied first;
		// without this, old sub-chapters would pile up under the new ones.
		holder.llBox.removeAllViews();
			// 添加小项
			for (int i = 0; i < cInfo.getSunCourseChapter().size(); i++) {
				CourseDetail.CatalogueInfo.CatalogueItem clis = (CourseDetail.CatalogueInfo.CatalogueItem) cInfo
						.getSunCourseChapter().get(i);
				View v = inflater.inflate(R.layout.course_catalogue_item, null);
				TextView tv_title = (TextView) v
						.findViewById(R.id.tv_course_catalogue_title);
				TextView tv_mf = (TextView) v
						.findViewById(R.id.tv_course_catalogue_mf);
				TextView tv_time = (TextView) v
						.findViewById(R.id.tv_course_catalogue_time);
				tv_title.setText(clis.getChapterName());
				// 1为收费 0 免费
				if (Integer.parseInt(clis.getFreeFlag()) == 0) {

					tv_mf.setVisibility(View.VISIBLE);
				} else {
					tv_mf.setVisibility(View.GONE);
				}
				tv_time.setText(clis.getVideoTime());
				holder.llBox.addView(v);
			}
		holder.tvTitle.setText(cInfo.getChapterName());
		// Every row gets the same green background on each bind.
		convertView.setBackgroundColor(Color.GREEN);
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle;
		private LinearLayout llBox;
	}
}
