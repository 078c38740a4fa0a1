/*
 * Binds comment rows: the commenter's avatar, loaded through bUtils, and name, plus the comment's
 * time and text. A view holder caches the four child views so recycled rows are only refilled.
 */
package com.calrenor.health.treatment.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.course.entity.CourseComment;

/**
 * 课程评论列表
 */
public class CourseCommentListViewAdapter extends
		ArrayListAdapter<CourseComment.CommentInfo> {

	public CourseCommentListViewAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseComment.CommentInfo cInfo = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.course_comment_listview_item, null);
			holder.imgHead = (ImageView) convertView
					.findViewById(R.id.img_course_comment_head);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_comment_username);
			holder.tvCommentTime = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			holder.tvCommentComtent = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A comment without a user clears the avatar and the name.
		if(cInfo.getUser()!=null){
			bUtils.display(holder.imgHead, cInfo.getUser().getUserImage());
			holder.tvUserName.setText(cInfo.getUser().getUserName());
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous commenter's
			// avatar.
			holder.imgHead.setImageDrawable(null);
			holder.tvUserName.setText("");
		}
		// getComment() must return non-null for every item or this throws. Time and text are set
		// on every bind so a recycled row never keeps another comment's values.
		holder.tvCommentTime.setText(cInfo.getComment().getCreateTime());
		holder.tvCommentComtent.setText(cInfo.getComment().getContent());
		return convertView;
	}

	class ViewHolder {
		private ImageView imgHead;
		private TextView tvUserName;// 用户名称
		private TextView tvCommentTime;// 评论时间
		private TextView tvCommentComtent;// 评论内容
	}
}
