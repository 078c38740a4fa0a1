/*
 * Builds the rows of the user's course list: picture, name, enrolment and study counts, the
 * chapter name, and one of two layouts chosen by study status. A new row is inflated once and its
 * views are cached in a ViewHolder kept in the tag; every call then rebinds all fields from the
 * item at the position. Tapping a row passes the whole MyCourseItem to the course detail screen as
 * a serializable bundle extra.
 */
package com.calrenor.health.treatment.center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.entity.MyCourseItem;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

public class CenterMyCourseListAdapter extends ArrayListAdapter<MyCourseItem> {

    public CenterMyCourseListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final MyCourseItem myCourseItem = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.center_my_course_list_item, null);
            holder.imgSrc = (ImageView) convertView.findViewById(R.id.img_my_course_course);
            // Sizing is applied only when the row is inflated; recycled rows keep the size set
            // here.
            Utils.setVideoLayoutParams(holder.imgSrc, 3.0, Consts.THREE_WIDTH_HEIGHT_BI);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_course_title);
            holder.tvBaoming = (TextView) convertView.findViewById(R.id.tv_my_course_baoming);
            holder.tvXueguo = (TextView) convertView.findViewById(R.id.tv_my_course_xueguo);
            holder.tvYixuexi = (TextView) convertView.findViewById(R.id.tv_my_course_yixuexi);
            holder.llWeixuexi = (LinearLayout) convertView.findViewById(R.id.ll_my_course_weixuexi);
            holder.llYixuexi = (LinearLayout) convertView.findViewById(R.id.ll_my_course_yixuexi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture load is queued for the holder's ImageView on every bind, so a reused row is
        // given the image of its current item.
        mImageLoad.addTask(myCourseItem.getClassPicture(), holder.imgSrc);
        holder.tvTitle.setText("" + myCourseItem.getClassName());
        holder.tvBaoming.setText(myCourseItem.getStudyCount() + " 人报名");
        holder.tvXueguo.setText(myCourseItem.getTotalCount() + " 人学过");
        holder.tvYixuexi.setText(myCourseItem.getChapterNme());
        // Only a status of exactly "1" shows the yixuexi layout; any other value, null included
        // because the literal is the receiver, shows the weixuexi one. Both branches set both
        // visibilities because a recycled row may carry either state.
        if ("1".equals(myCourseItem.getStudyStatus())) {
            holder.llYixuexi.setVisibility(View.VISIBLE);
            holder.llWeixuexi.setVisibility(View.GONE);
        } else {
            holder.llWeixuexi.setVisibility(View.VISIBLE);
            holder.llYixuexi.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The item is stored under RecommendedMsg's class name, the same key the
                // favourite-course adapter uses when it opens this detail screen.
                bundle.putSerializable(RecommendedMsg.class.getName(), myCourseItem);
                Utils.setIntent(mContext, CourseHealthDetailsActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView imgSrc;
        private TextView tvTitle;
        private TextView tvBaoming;
        private TextView tvXueguo;
        private TextView tvYixuexi;
        private LinearLayout llYixuexi;
        private LinearLayout llWeixuexi;
    }
}
