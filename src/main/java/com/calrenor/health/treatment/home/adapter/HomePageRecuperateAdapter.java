/*
 * Binds disease entries, each a Gson string map, into a RecyclerView and adds one extra cell at
 * the end as a "view more" button. Data cells show a title, a rounded picture loaded
 * asynchronously and a VIP or free tag. Clicking a data cell opens HomeDetailActivity with the
 * entry's id and numeric type. The trailing cell reuses the same layout: every bind hides its
 * children and then re-shows a view-more widget, which it finds by a string tag or adds once.
 * getItemCount and getItemViewType both count that extra slot, so binding checks the position
 * against the list size before it reads the list.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.TRoundCornerImage;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;
import com.calrenor.health.treatment.home.activity.HomeDiseaseMenuActivity;
import com.calrenor.health.treatment.home.entity.HomeDisease;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class HomePageRecuperateAdapter extends RecyclerView.Adapter<HomePageRecuperateAdapter.MyViewHolder>{

    private Context mContext;
    private LayoutInflater mLInflater;
    /**
     * Held as passed in; each map is read by the keys diseaseName, imageUrl, isVipVideo, diseaseId
     * and type.
     */
    private List<LinkedTreeMap<String, String>> mDataList;

    public HomePageRecuperateAdapter(Context context, List<LinkedTreeMap<String, String>> dataList) {
        mContext = context;
        mLInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLInflater.inflate(R.layout.item_home_page_recuperate_adpter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Only the position equal to the list size is the view-more cell. With five entries the
        // count is six, and position 5 goes to the else branch.
        if(position < mDataList.size()) {
            LinkedTreeMap<String, String> itemData = mDataList.get(position);
            holder.mTitleTv.setText(itemData.get("diseaseName"));

            ((TRoundCornerImage) holder.mPicIv).setBorderRadius(15, 15, 15, 15);
            ImageLoader.getInstance(mContext).addTask(itemData.get("imageUrl"), holder.mPicIv);

            // "1" gives a VIP label and "0" a free label. Any other value, including an absent
            // key, leaves the tag invisible but still taking up its space.
            String vipType = itemData.get("isVipVideo");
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

            // The tag carries id and type, so the listener reads the row that is bound at click
            // time.
            HomeDisease item = new HomeDisease();
            item.setId(itemData.get("diseaseId"));
            item.setType(itemData.get("type"));
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object o = v.getTag();
                    if(o != null && o instanceof HomeDisease){
                        toDetailPage((HomeDisease) o);
                    }
                }
            });
        } else {
            holder.itemView.setBackgroundDrawable(null);
            if(holder.itemView instanceof RelativeLayout) {
                // Hides every child, including a view-more widget added on an earlier bind, so
                // that widget is made visible again below.
                for (int i = 0; i < ((RelativeLayout) holder.itemView).getChildCount(); i++) {
                    View v = ((RelativeLayout) holder.itemView).getChildAt(i);
                    if(v != null)
                        v.setVisibility(View.INVISIBLE);
                }
                // The "view_more" string tag lets a repeated bind find the widget it added before
                // instead of adding another.
                View view = holder.itemView.findViewWithTag("view_more");
                if (view == null) {
                    view = View.inflate(mContext, R.layout.home_page_widget_view_more, null);
                    view.setTag("view_more");
                    RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ((RelativeLayout) holder.itemView).addView(view, rLayoutParams);
                }
                // This must run after the hiding loop, which has just made this widget invisible
                // too.
                view.setVisibility(View.VISIBLE);

                // This listener is set again on every bind, replacing the previous one.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundler = new Bundle();
                        bundler.putString("key", "disease");
                        bundler.putString("title", "疾病调理");
                        Utils.setIntent(mContext, HomeDiseaseMenuActivity.class, bundler);
                    }
                });
            }
        }
    }

    /**
     * Types 3, 4 and 6 mark an acupoint entry; type "6" sends is_acupoint true and type 6.
     * Integer.parseInt throws NumberFormatException on a missing or non-numeric type.
     */
    private void toDetailPage(HomeDisease item) {
        int type = Integer.parseInt(item.getType());
        boolean is_acupoint = false;
        if (type == 3 || type == 4 || type == 6) {
            is_acupoint = true;
        }
        Intent intent = new Intent(mContext, HomeDetailActivity.class);
        // setFlags overwrites earlier flags, and CLEAR_TOP closes activities above an existing
        // HomeDetailActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_disease", item.getId());
        intent.putExtra("is_acupoint", is_acupoint);
        intent.putExtra("type", type);

        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Plus one for the view-more cell, which also appears when the list is empty.
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A separate view type keeps the view-more cell, with its hidden children, out of the pool
        // used for data cells.
        return position < mDataList.size() ? 0 : 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mFreeTagTv;
        private ImageView mPicIv;
        private ImageView mPlayIv;
        private TextView mTitleTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mFreeTagTv = (TextView) itemView.findViewById(R.id.id_item_home_page_recuperate_free_tag_tv);
            mPicIv = (ImageView) itemView.findViewById(R.id.id_item_home_page_recuperate_pic_iv);
            mPlayIv = (ImageView) itemView.findViewById(R.id.id_item_home_page_recuperate_play_iv);
            mTitleTv = (TextView) itemView.findViewById(R.id.id_item_home_page_recuperate_title_tv);
        }
    }
}
