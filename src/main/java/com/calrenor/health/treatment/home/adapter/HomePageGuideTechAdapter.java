/*
 * Shows technique video entries, each held as a string map, in a RecyclerView, followed by one
 * trailing cell that opens HomeStudyMethodActivity. Data cells show skillName, a VIP or free tag
 * and the imageUrl picture. The whole map is stored as the view tag, and a click passes it to
 * toPlayVideo, which starts BaiduVideoViewPlayingActivity with the video URI and ids. For the
 * trailing cell, the tag instead holds the view-more view that was added, so each rebind removes
 * that view before adding a new one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.TRoundCornerImage;
import com.calrenor.health.treatment.home.activity.HomeStudyMethodActivity;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class HomePageGuideTechAdapter extends RecyclerView.Adapter<HomePageGuideTechAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLInflater;
    /**
     * The keys read are skillName, isVipVideo, imageUrl, skillId and videoUrl.
     */
    private List<LinkedTreeMap<String, String>> mDataList;

    public HomePageGuideTechAdapter(Context mContext,
                                    List<LinkedTreeMap<String, String>> mDataList){
        this.mContext=mContext;
        this.mLInflater=LayoutInflater.from(mContext);
        this.mDataList=mDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLInflater.inflate(R.layout.item_home_page_guide_tech_adpter,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Data occupies positions below the size. With 2 entries, positions 0 and 1 bind here and
        // position 2 is the view-more cell.
        if (position < mDataList.size()){
            LinkedTreeMap<String, String> itemData=mDataList.get(position);
            holder.mTitleTv.setText(itemData.get("skillName"));
            ((TRoundCornerImage)holder.mPicIv).setBorderRadius(15,15,15,15);
            String vipType = itemData.get("isVipVideo");
            // The tag is made visible again because a recycled holder may have been hidden for an
            // earlier item with an unknown flag.
            holder.mFreeTagTv.setVisibility(View.VISIBLE);
            // A null flag is safe in this comparison and ends in the INVISIBLE case, as does any
            // value other than "1" or "0".
            if ("1".equals(vipType)){
                holder.mFreeTagTv.setText(String.valueOf("VIP"));
                holder.mFreeTagTv.setBackgroundResource(R.drawable.ic_vip_tag_bg);
            }else if ("0".equals(vipType)){
                holder.mFreeTagTv.setText(String.valueOf("免费"));
                holder.mFreeTagTv.setBackgroundResource(R.drawable.ic_free_tag_bg);
            }else holder.mFreeTagTv.setVisibility(View.INVISIBLE);

            ImageLoader.getInstance(mContext).addTask(itemData.get("imageUrl"),holder.mPicIv);
            // The map itself is the tag, so the click plays the entry most recently bound to this
            // view.
            holder.itemView.setTag(itemData);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Object ob =  v.getTag();
                    if(ob != null){
                        LinkedTreeMap<String, String>tmp = (LinkedTreeMap)v.getTag();
                        toPlayVideo(tmp);
                    }
                }
            });
        }else {
            // trailing "view more" item: hide the regular content and open the full list
            holder.itemView.setBackgroundDrawable(null);

            // No marker is kept here. Every bind of the trailing cell removes the previous
            // view-more view, hides the children and adds a fresh one, so at most one view-more
            // view is ever attached.
            if(holder.itemView instanceof RelativeLayout){
                Object oldMore = holder.itemView.getTag();
                // The tag holds the view added on the previous bind, and removing it first keeps
                // those views from piling up.
                if (oldMore instanceof View) ((RelativeLayout)holder.itemView).removeView((View) oldMore);
                // The children are hidden before the new view is added, so the fresh view-more
                // layout stays visible.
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
                // The added view is remembered so the next rebind can remove it.
                holder.itemView.setTag(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.setIntent(mContext, HomeStudyMethodActivity.class,null);
                    }
                });
            }
        }
    }

    private void toPlayVideo(LinkedTreeMap<String, String> item) {
        // A null or empty map starts nothing.
        if(item!=null && !item.isEmpty()){
            Intent intent = new Intent(mContext, BaiduVideoViewPlayingActivity.class);
            intent.putExtra("content","入门手法");
            intent.putExtra("ShareType", Consts.ShareType.HOME.getValue());
            intent.putExtra("imagePath",item.get("imageUrl"));
            // The fixed type 7 and the home share type tell the player what kind of object
            // objectId refers to.
            intent.putExtra("type",7);
            // skillId must be decimal integer text, or parseInt throws NumberFormatException.
            intent.putExtra("objectId",Integer.parseInt(item.get("skillId")));
            // The video URL becomes the intent's data URI.
            intent.setData(Uri.parse(item.get("videoUrl")));
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // The plus one is the trailing view-more cell, which shows even when the list is empty.
        return mDataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Both types inflate the same layout, but type 1 keeps the converted trailing holder in
        // its own recycle pool.
        return (position < mDataList.size() ? 0 : 1);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mFreeTagTv;
        private ImageView mPicIv;
        private ImageView mPlayIv;
        private TextView mTitleTv;


        public MyViewHolder(View itemView) {
            super(itemView);
            mFreeTagTv= (TextView) itemView.findViewById(R.id.id_item_home_page_guide_tech_free_tag_tv);
            mPicIv= (ImageView) itemView.findViewById(R.id.id_item_home_page_guide_tech_pic_iv);
            mPlayIv= (ImageView) itemView.findViewById(R.id.id_item_home_page_guide_tech_play_iv);
            mTitleTv= (TextView) itemView.findViewById(R.id.id_item_home_page_guide_tech_title_tv);
        }
    }

}
