/*
 * Fills a grid of course teachers and institutions from one list of CourseDetail.Institution
 * items. getView inflates or reuses a cell, then picks the teacher binder or the institution
 * binder by the item's runtime type. Each binder sets a placeholder image, queues the real one
 * with mImageLoad and fills the name and description. It also sets a click listener that opens
 * CourseInstitutionLecturerDetailsActivity with a transfer kind and an id.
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
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.activity.CourseInstitutionLecturerDetailsActivity;
import com.calrenor.health.treatment.course.entity.CourseDetail;

/**
 * 课程详情-教师列表-适配器
 */
public class CourseHealthDetailInstitutionGridViewAdapter extends
		ArrayListAdapter<CourseDetail.Institution> {

	public CourseHealthDetailInstitutionGridViewAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.course_details_institution_gridview_item, null);
			holder.imgSrc = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The teacher test runs first, so a TeacherInfo item gets the teacher cell even if it
		// would also pass the Institution test; an item that passes neither, such as null, is
		// returned without rebinding.
		if (mList.get(position) instanceof CourseDetail.TeacherInfo) {// 课程老师
			CourseDetail.TeacherInfo teacher = (CourseDetail.TeacherInfo) mList.get(position);
			// The id is turned into a string with +"" so the click listener can put it in the
			// Bundle.
			convertView = getTeacherInfoView(position, convertView, holder, teacher.getTeacherId()
					+"");
		} else if (mList.get(position) instanceof CourseDetail.Institution) {// 课程机构
			convertView = getInstitutionView(position, convertView, holder, mList.get(position).getInstitutionId()
					+"");
		}
		return convertView;
	}
	
	/**
	 * 课程详情-老师
	 * 
	 * @param position
	 * @param convertView
	 * @return
	 */
	private View getTeacherInfoView(int position, View convertView,
			ViewHolder holder, final String id) {
		final CourseDetail.TeacherInfo data = (CourseDetail.TeacherInfo) mList.get(position);
		// The placeholder is set before the download is queued so a recycled cell does not show
		// the previous item's picture while loading.
		holder.imgSrc.setImageResource(R.drawable.role);
		mImageLoad.addTask(data.getHeadImage(), holder.imgSrc);
		holder.tvName.setText(data.getTeacherName());
		holder.tvTitle.setText(data.getDescription());
		
		// A new listener is set on each bind, replacing the one a recycled cell carried, so a
		// click always opens the item now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// The details screen receives transfer "Lecturer" with the teacher id;
				// getInstitutionView sends "Institution" with the institution id under the same
				// keys.
				b.putString("transfer", "Lecturer");
				b.putString("id", id);//讲师id
				Utils.setIntent(mContext,
						CourseInstitutionLecturerDetailsActivity.class, b);
			}
		});
		return convertView;
	}
	
	/**
	 * 课程详情-机构
	 * 
	 * @param position
	 * @param convertView
	 * @return
	 */
	private View getInstitutionView(int position, View convertView,
			ViewHolder holder, final String id) {
		final CourseDetail.Institution data = mList.get(position);
		holder.imgSrc.setImageResource(R.drawable.tools_default);
		mImageLoad.addTask(data.getHeadImage(), holder.imgSrc);
		holder.tvName.setText(data.getInstitutionName());
		holder.tvTitle.setText(data.getDescription());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("transfer", "Institution");
				b.putString("id", id);//机构id
				Utils.setIntent(mContext,
						CourseInstitutionLecturerDetailsActivity.class, b);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		private ImageView imgSrc;//缩略图
		private TextView tvTitle;
		private TextView tvName;
	}
	
}
