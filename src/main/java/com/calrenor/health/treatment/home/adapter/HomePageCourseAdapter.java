/*
 * Lays out course entries, each held as a string map, in a RecyclerView, followed by one trailing
 * cell that opens HomeCourseEssenceActivity. Data cells show the class name, description, study
 * count and a chapter/price line, and load classPicture into a rounded image. The whole map is
 * stored in the view tag, and a click builds a RecommendedMsg from its classId and hands it to
 * Utils.setIntent for CourseHealthDetailsActivity. Each holder records its inflated left margin
 * when it is created, and binding uses that value to undo the wider first-item margin on reuse.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.calrenor.health.treatment.common.utils.TScreenUtil;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.TRoundCornerImage;
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.home.activity.HomeCourseEssenceActivity;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class HomePageCourseAdapter extends RecyclerView.Adapter<HomePageCourseAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLInflater;
    /**
     * The keys read are className, description, studyCount, chapterNum, price, classPicture and
     * classId.
     */
    private List<LinkedTreeMap<String, String>> mDataList;

    public HomePageCourseAdapter(Context mContext,
                                 List<LinkedTreeMap<String, String>> mDataList){
        this.mContext=mContext;
        this.mLInflater=LayoutInflater.from(mContext);
        this.mDataList=mDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLInflater.inflate(R.layout.item_home_page_course_adpter,parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (position < mDataList.size()){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            // The first cell gets an 8dp left margin, and every other data cell gets back the
            // layout's own margin. Without the reset, a holder first used at position 0 would keep
            // 8dp after being recycled.
            params.leftMargin = position==0 ? TScreenUtil.getIns().dp2px(8) : holder.mDefaultLeftMargin;
            holder.itemView.setLayoutParams(params);
            LinkedTreeMap<String, String> itemData=mDataList.get(position);
            holder.mTitleTv.setText(itemData.get("className"));
            holder.mDescTv.setText(itemData.get("description"));
            // String concatenation turns a studyCount of "120" into "120 人加入学习"; a missing value
            // is printed as "null".
            holder.mLearnNumTv.setText(String.valueOf(itemData.get("studyCount")+" 人加入学习"));
            // With chapterNum "12" and price "99", the text becomes "12讲/￥99".
            holder.mPriceTv.setText(String.valueOf(itemData.get("chapterNum")+"讲/￥"+itemData.get("price")));
            ((TRoundCornerImage)holder.mPicIv).setBorderRadius(15,15,0,0);
            ImageLoader.getInstance(mContext).addTask(itemData.get("classPicture"),holder.mPicIv);
            holder.itemView.setTag(itemData);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the map set during binding; the cast is unchecked.
                    LinkedTreeMap<String, String> itemData= (LinkedTreeMap<String, String>) v.getTag();
                    Bundle bundle = new Bundle();
                    RecommendedMsg msg = new RecommendedMsg();
                    // Integer.decode accepts decimal text and also 0x/# hex and leading-zero octal
                    // forms. Text in none of these forms throws NumberFormatException, and a null
                    // value also fails.
                    msg.setClassId(Integer.decode(itemData.get("classId")));
                    bundle.putSerializable(RecommendedMsg.class.getName(),msg);
                    Utils.setIntent(mContext, CourseHealthDetailsActivity.class,bundle);
                }
            });
        }else if(position == getItemCount()-1){
            // trailing "view more" item: hide the regular content and open the course list
            holder.itemView.setBackgroundDrawable(null);

            // The Boolean tag ensures the view-more child is added only once per holder. Data
            // holders carry a map tag instead and sit in a different type pool.
            if(holder.itemView instanceof RelativeLayout && holder.itemView.getTag() == null){
                holder.itemView.setTag(Boolean.TRUE);
                // The existing children are hidden before the view-more layout is attached, so
                // that layout stays visible.
                for (int i = 0; i < ((RelativeLayout)holder.itemView).getChildCount(); i++) {
                    View v = ((RelativeLayout)holder.itemView).getChildAt(i);
                    if(v != null){
                        v.setVisibility(View.INVISIBLE);
                    }
                }
                View view = View.inflate(mContext, R.layout.home_page_widget_view_more, null);
                RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout)holder.itemView).addView(view,rLayoutParams);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.setIntent(mContext, HomeCourseEssenceActivity.class,null);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty course list still yields one cell, the view-more entry.
        return mDataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the trailing cell. The layout is shared, but the type keeps its holder out
        // of the data pool.
        return (position < mDataList.size() ? 0 : 1);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mJinPingTagTv;
        private ImageView mPicIv;
        private TextView mDescTv;
        private TextView mTitleTv;
        private TextView mLearnNumTv;
        private TextView mPriceTv;
        private int mDefaultLeftMargin;


        public MyViewHolder(View itemView) {
            super(itemView);
            // The layout params exist here because onCreateViewHolder inflates with the parent and
            // attachToRoot false. This value is what binding restores for every data position
            // except position 0.
            mDefaultLeftMargin = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin;
            mJinPingTagTv= (TextView) itemView.findViewById(R.id.id_item_home_page_course_jingping_tag_tv);
            mPicIv= (ImageView) itemView.findViewById(R.id.id_item_home_page_course_pic_iv);
            mLearnNumTv= (TextView) itemView.findViewById(R.id.id_item_home_page_course_learn_num_tv);
            mTitleTv= (TextView) itemView.findViewById(R.id.id_item_home_page_course_title_tv);
            mDescTv= (TextView) itemView.findViewById(R.id.id_item_home_page_course_desc);
            mPriceTv= (TextView) itemView.findViewById(R.id.id_item_home_page_course_price);
        }
    }

}
