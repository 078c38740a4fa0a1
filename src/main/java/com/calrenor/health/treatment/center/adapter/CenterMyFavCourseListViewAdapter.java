/*
 * Shows the user's favourite courses as list rows with a picture, name, study and enrolment
 * counts, and a delete icon that appears only in delete mode. The isDelete flag set through
 * setDelete is read on every getView, so it changes rows only as they are next bound. Each delete
 * icon gets an OnDeleteClickLitener built with the shared Handler, two prompt strings, the course
 * id and the fixed tag "8"; tapping the row instead builds a RecommendedMsg from the course and
 * opens the course detail screen.
 */
package com.calrenor.health.treatment.center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class CenterMyFavCourseListViewAdapter extends ArrayListAdapter<FavCourse> {

    /**
     * Passed on unchanged to every delete listener built in getView; what it receives is up to
     * OnDeleteClickLitener.
     */
    private Handler handler;
    private boolean isDelete = false;

    public CenterMyFavCourseListViewAdapter(Context mContext, Handler handler) {
        super(mContext);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        final FavCourse item = mList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myfav_page_listview_item, null);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_myfav_delete);
            holder.imgSrc = (ImageView) convertView.findViewById(R.id.img_home_course_src);
            Utils.setVideoLayoutParams(holder.imgSrc, 2.5, Consts.THREE_WIDTH_HEIGHT_BI);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_home_course_item_title);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_home_course_item_count);
            holder.tvEnroll = (TextView) convertView.findViewById(R.id.tv_home_course_item_enroll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder is set before the load is queued, so a recycled row does not show the
        // previous course's picture while the new one loads.
        holder.imgSrc.setImageResource(R.drawable.tools_default);
        mImageLoad.addTask(item.getClassPicture(), holder.imgSrc);
        holder.tvTitle.setText(item.getClassName());
        holder.tvCount.setText(item.getTotalCount() + mContext.getString(R.string.study_count));
        holder.tvEnroll.setText(item.getStudyCount() + mContext.getString(R.string.enroll_count));
        convertView.setOnClickListener(new MyOnClickListener(item));
        // A new delete listener is built on each bind so it always carries the id of the course
        // now in this row.
        holder.imgDelete.setOnClickListener(new OnDeleteClickLitener(mContext,
                handler, mContext.getString(R.string.kind_remind),
                mContext.getString(R.string.is_really_delete), "" + item.getClassId(),"8"));
        if (isDelete) {
            holder.imgDelete.setVisibility(View.VISIBLE);
        } else {
            holder.imgDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only stores the flag; rows already on screen change only after the list is refreshed and
     * getView runs again.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public class ViewHolder {
        private ImageView imgDelete;
        private ImageView imgSrc;
        private TextView tvTitle;
        private TextView tvCount;
        private TextView tvEnroll;
    }

    private class MyOnClickListener implements View.OnClickListener {
        FavCourse fav;

        public MyOnClickListener(FavCourse fav) {
            this.fav = fav;
        }

        @Override
        public void onClick(View v) {
            // Only the class id and name are copied across; the detail screen gets a
            // RecommendedMsg under that class's name rather than the FavCourse itself.
            RecommendedMsg msg = new RecommendedMsg();
            msg.setClassId(fav.getClassId());
            msg.setClassName(fav.getClassName());
            Bundle bundle = new Bundle();
            bundle.putSerializable(RecommendedMsg.class.getName(), msg);
            Utils.setIntent(mContext, CourseHealthDetailsActivity.class, bundle);
        }
    }
}
