/*
 * Binds the user's favourite courses to list rows, one FavCourse per row, reusing each row's views
 * through a ViewHolder kept in the row's tag. Each bind sets the picture, title and two counts and
 * attaches two listeners. A tap on the row opens course details for that item. The delete icon,
 * shown only while delete mode is on, hands the item's id, the row position, the backing list and
 * this adapter to OnDeleteClickLitener.
 */
package com.calrenor.health.treatment.center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.dao.OnDeleteClickLitener;
import com.calrenor.health.treatment.center.entity.FavCourse;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

/**
 * <p>
 * 描述: 我的收藏ListView适配器
 * </p>
 * 
 */
public class CenterMyFavListViewAdapter extends ArrayListAdapter<FavCourse> {
	
	/**
	 * Delete mode, switched by setDelete; it only changes rows when getView runs again.
	 */
	private boolean isDelete = false;

	public CenterMyFavListViewAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 获取相应位置数据
		ViewHolder holder = new ViewHolder();
		// mList comes from ArrayListAdapter, so position must be within its current size.
		FavCourse item = mList.get(position);
		// 判断是否存在缓存
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myfav_page_listview_item,
					null);
			holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_myfav_delete);
			holder.imgSrc = (ImageView) convertView.findViewById(R.id.img_home_course_src);
			// The image is sized once, at inflation, so a recycled row keeps the size it already
			// has.
			Utils.setVideoLayoutParams(holder.imgSrc, 2.5, Consts.THREE_WIDTH_HEIGHT_BI);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_home_course_item_title);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_home_course_item_count);
			holder.tvEnroll = (TextView) convertView.findViewById(R.id.tv_home_course_item_enroll);

			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder stored in its tag, so the holder made above is
			// discarded.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 设置默认显示，加载图片
		holder.imgSrc.setImageResource(R.drawable.tools_default);
		// The placeholder set just above replaces a recycled row's old picture until the load
		// queued here fills it in.
		mImageLoad.addTask(item.getClassPicture(), holder.imgSrc);
		
		holder.tvTitle.setText(item.getClassName());
		holder.tvCount.setText(item.getTotalCount() + mContext.getString(R.string.study_count));
		holder.tvEnroll.setText(item.getStudyCount() + mContext.getString(R.string.enroll_count));
		
		// New listeners are attached on every bind because a recycled row would otherwise still
		// point at the item it showed before.
		convertView.setOnClickListener( new MyOnClickListener(item));
		holder.imgDelete.setOnClickListener( new OnDeleteClickLitener<FavCourse>(mContext, 
				mContext.getString(R.string.kind_remind),
				mContext.getString(R.string.is_really_delete), 
				item.getClassId() +"", 
				"8",
				position,
				mList,
				CenterMyFavListViewAdapter.this));
		
		// Visibility is set on both branches because a recycled row keeps whatever state it had
		// last.
		if (isDelete) {
			holder.imgDelete.setVisibility(View.VISIBLE);
		} else {
			holder.imgDelete.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Carries only the course id and name to the detail screen, wrapped in a RecommendedMsg.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		
		FavCourse fav;
		
		public MyOnClickListener(FavCourse fav) {
			this.fav = fav;
		}

		@Override
		public void onClick(View v) {
			RecommendedMsg msg = new RecommendedMsg();
			msg.setClassId(fav.getClassId());
			msg.setClassName(fav.getClassName());
			
			Bundle bundle = new Bundle();
			// The message is keyed by the full name of RecommendedMsg, so the receiving screen
			// must read it back with the same key.
			bundle.putSerializable(RecommendedMsg.class.getName(), msg);
			Utils.setIntent(mContext, CourseHealthDetailsActivity.class, bundle);
		}
	}

	public class ViewHolder {
		private ImageView imgSrc;
		private ImageView imgDelete;
		private TextView tvTitle;
		private TextView tvCount;
		private TextView tvEnroll;
	}

	/**
	 * Callers must get the rows redrawn for a new mode to show.
	 */
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
}
