/*
 * Shows one section of skill-page entries in a RecyclerView, either as a two-item preview or as
 * the full list, depending on mShowMore. The widget type chosen by the caller decides whether the
 * play icon shows and what a click does. Skill entries start BaiduVideoViewPlayingActivity.
 * Disease and keep-fit entries open HomeDetailActivity, with a detail type fixed per widget type
 * and a cure type taken from mCurPageType. The setters only store values and do not notify the
 * adapter, so the caller sets them before the list is shown or refreshes it afterwards.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.widget.TRoundCornerImage;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;
import com.calrenor.health.treatment.home.entity.HomeSkillData;

import java.util.List;

public class HomeSkillPageWidgetAdapter extends RecyclerView.Adapter<HomeSkillPageWidgetAdapter.MyViewHolder>{

    private Context mContext;
    private LayoutInflater mLInflater;
    private List<HomeSkillData.HomeSkillDataBean.DataBean> mDataList;

    /**
     * When false, getItemCount caps the list at two rows.
     */
    private boolean mShowMore = false;
    private WidgetType mWidgetType = WidgetType.Default;
    /**
     * Passed to the detail page as extra_cure_type, with 5 mapped to 6.
     */
    private int mCurPageType = 1;

    /**
     * Default and any unmatched type show no play icon, and clicking their rows does nothing.
     */
    public enum WidgetType {
        Skill, AdultDisease, ChildDisease, AdultKeepFit, ChildKeepFit, Default
    }

    public HomeSkillPageWidgetAdapter(Context context, List<HomeSkillData.HomeSkillDataBean.DataBean> dataList) {
        mContext = context;
        mLInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    public void setmCurPageType(int curPageType) {
        mCurPageType = curPageType;
    }

    public void setmWidgetType(WidgetType widgetType) {
        mWidgetType = widgetType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLInflater.inflate(R.layout.item_home_skill_page_widget_adpter, parent, false));
    }

    public boolean ismShowMore() {
        return mShowMore;
    }

    public void setmShowMore(boolean mShowMore) {
        this.mShowMore = mShowMore;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // No bounds check is needed, because getItemCount never exceeds the list size.
        HomeSkillData.HomeSkillDataBean.DataBean itemData = mDataList.get(position);
        holder.mTitleTv.setText(itemData.getName());

        ((TRoundCornerImage) holder.mPicIv).setBorderRadius(15, 15, 15, 15);
        ImageLoader.getInstance(mContext).addTask(itemData.getImageUrl(), holder.mPicIv);

        // "1" shows VIP and "0" free. Any other value, including null, hides the tag but keeps its
        // space.
        String vipType = itemData.getIsVipVideo();
        // a recycled holder may have hidden the tag before
        holder.mFreeTagTv.setVisibility(View.VISIBLE);
        if("1".equals(vipType)) {// vip
            holder.mFreeTagTv.setText(String.valueOf("VIP"));
            holder.mFreeTagTv.setBackgroundResource(R.drawable.ic_vip_tag_bg);
        } else if("0".equals(vipType)) {// free
            holder.mFreeTagTv.setText(String.valueOf("免费"));
            holder.mFreeTagTv.setBackgroundResource(R.drawable.ic_free_tag_bg);
        } else {// isVip is null
            holder.mFreeTagTv.setVisibility(View.INVISIBLE);
        }

        // The play icon is set on every bind, so a recycled holder never keeps a stale icon.
        if(mWidgetType == WidgetType.Skill)
            holder.mPlayIv.setVisibility(View.VISIBLE);
        else
            holder.mPlayIv.setVisibility(View.INVISIBLE);

        // The bean rides on the tag, so the click acts on the row bound at click time.
        holder.itemView.setTag(itemData);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object ob = v.getTag();
                if(ob != null && ob instanceof HomeSkillData.HomeSkillDataBean.DataBean){
                    HomeSkillData.HomeSkillDataBean.DataBean tmp = (HomeSkillData.HomeSkillDataBean.DataBean) v.getTag();

                    // AdultDisease sends detail type 1, ChildDisease 2, and both keep-fit types 5.
                    if(mWidgetType == WidgetType.Skill)
                        toPlayVideo(tmp);
                    else if(mWidgetType == WidgetType.AdultDisease)
                        toDetailPage(tmp, 1);
                    else if(mWidgetType == WidgetType.ChildDisease)
                        toDetailPage(tmp, 2);
                    else if(mWidgetType == WidgetType.AdultKeepFit || mWidgetType == WidgetType.ChildKeepFit)
                        toDetailPage(tmp, 5);
                }
            }
        });
    }

    /**
     * Starts the player with the video URL as data, type 7, a fixed content title and the picture
     * URL. Integer.parseInt on the id throws NumberFormatException if the id is not numeric.
     */
    private void toPlayVideo(HomeSkillData.HomeSkillDataBean.DataBean item) {
        if(item != null) {
            Intent intent = new Intent(mContext, BaiduVideoViewPlayingActivity.class);
            intent.putExtra("content", "入门手法");
            intent.putExtra("ShareType", Consts.ShareType.HOME.getValue());
            intent.putExtra("imagePath", item.getImageUrl());
            intent.putExtra("type", 7);
            intent.putExtra("objectId", Integer.parseInt(item.getId()));
            intent.setData(Uri.parse(item.getVideoUrl()));
            // NEW_TASK lets mContext start the activity even when it is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    /**
     * Only types 3, 4 and 6 set is_acupoint. The click handler passes 1, 2 or 5, so for those
     * calls it is false.
     */
    private void toDetailPage(HomeSkillData.HomeSkillDataBean.DataBean item, int type) {
        boolean is_acupoint = false;
        if (type == 3 || type == 4 || type == 6) {
            is_acupoint = true;
        }
        Intent intent = new Intent(mContext, HomeDetailActivity.class);
        // setFlags replaces earlier flags. CLEAR_TOP closes activities above an existing
        // HomeDetailActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_disease", item.getId());
        // page type 5 is passed on as cure type 6
        if(mCurPageType == 5) {
            intent.putExtra("extra_cure_type", 6);
        } else {
            intent.putExtra("extra_cure_type", mCurPageType);
        }
        intent.putExtra("is_acupoint", is_acupoint);
        intent.putExtra("type", type);

        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // With five entries this gives 5 when mShowMore is true and 2 when it is false. With one
        // entry it gives 1 either way.
        return ismShowMore() ? mDataList.size() : mDataList.size() > 2 ? 2 : mDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mFreeTagTv;
        private ImageView mPicIv;
        private ImageView mPlayIv;
        private TextView mTitleTv;

        /**
         * Child views are looked up once, by the ids in item_home_skill_page_widget_adpter.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mFreeTagTv = (TextView) itemView.findViewById(R.id.id_item_home_skill_page_widget_free_tag_tv);
            mPicIv = (ImageView) itemView.findViewById(R.id.id_item_home_skill_page_widget_pic_iv);
            mPlayIv = (ImageView) itemView.findViewById(R.id.id_item_home_skill_page_widget_play_iv);
            mTitleTv = (TextView) itemView.findViewById(R.id.id_item_home_skill_page_widget_title_tv);
        }
    }
}
