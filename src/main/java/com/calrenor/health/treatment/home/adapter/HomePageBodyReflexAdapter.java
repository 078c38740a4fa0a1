/*
 * Shows a list of reflex-zone entries, each held as a string map, in a RecyclerView, followed by
 * one extra cell that opens the reflex menu. Data cells show reflectName, load imageUrl into a
 * rounded image and label the isVipVideo flag. A click on a data cell reads a HomeDisease from the
 * view tag and opens HomeDetailActivity with its id and type. The last position, one past the
 * data, is reserved by getItemCount and getItemViewType and is converted into the view-more entry
 * during binding.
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

public class HomePageBodyReflexAdapter extends RecyclerView.Adapter<HomePageBodyReflexAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLInflater;
    /**
     * The keys read are reflectName, imageUrl, isVipVideo, reflectId and type; a missing key reads
     * as null.
     */
    private List<LinkedTreeMap<String, String>> mDataList;

    public HomePageBodyReflexAdapter(Context mContext,
                                     List<LinkedTreeMap<String, String>> mDataList){
        this.mContext=mContext;
        this.mLInflater=LayoutInflater.from(mContext);
        this.mDataList=mDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLInflater.inflate(R.layout.item_home_page_body_reflecx_adpter,parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // With 5 entries, the item count is 6: positions 0 to 4 are bound here and position 5
        // becomes the view-more cell.
        if (position < mDataList.size()){
            LinkedTreeMap<String, String> itemData=mDataList.get(position);
            holder.mTitleTv.setText(itemData.get("reflectName"));
            ((TRoundCornerImage)holder.mPicIv).setBorderRadius(15,15,15,15);
            ImageLoader.getInstance(mContext).addTask(itemData.get("imageUrl"),holder.mPicIv);
            String vipType = itemData.get("isVipVideo");
            // A recycled holder may have been hidden by the last branch, so the tag is made
            // visible before choosing its text.
            holder.mFreeTagTv.setVisibility(View.VISIBLE);
            // "1" gives the VIP label and "0" gives the free label. Null or any other value hides
            // the tag, and null never throws here.
            if ("1".equals(vipType)){
                holder.mFreeTagTv.setText(String.valueOf("VIP"));
                holder.mFreeTagTv.setBackgroundResource(R.drawable.ic_vip_tag_bg);
            }else if ("0".equals(vipType)){
                holder.mFreeTagTv.setText(String.valueOf("免费"));
                holder.mFreeTagTv.setBackgroundResource(R.drawable.ic_free_tag_bg);
            }else holder.mFreeTagTv.setVisibility(View.INVISIBLE);

            HomeDisease item = new HomeDisease();
            item.setId(itemData.get("reflectId"));
            item.setType(itemData.get("type"));
            // The HomeDisease is stored on the view so that the shared click logic reads the
            // values of the current binding.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object o = v.getTag();
                    if(o!= null && o instanceof HomeDisease){
                        toDetailPage((HomeDisease)o);
                    }
                }
            });
        }else {
            // trailing "view more" item: hide the regular content and open the full menu
            holder.itemView.setBackgroundDrawable(null);

            // The marker tag makes the conversion run only once per holder. Holders are pooled by
            // view type, so this converted view only comes back for the type 1 position.
            if(holder.itemView instanceof RelativeLayout && holder.itemView.getTag() == null){
                holder.itemView.setTag(Boolean.TRUE);
                // Hiding runs before addView, so the view-more layout added below stays visible.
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
                        Bundle bundler = new Bundle();
                        bundler.putString("key","reflect");
                        bundler.putString("title","手耳足反射区");
                        Utils.setIntent(mContext, HomeDiseaseMenuActivity.class,bundler);
                    }
                });
            }
        }
    }

    private void toDetailPage(HomeDisease item) {
        // Non-numeric or null type text makes parseInt throw NumberFormatException.
        int type = Integer.parseInt(item.getType());
        boolean is_acupoint=false;
        // Only types 3, 4 and 6 set is_acupoint. A type of "6" sends true, and a type of "2" sends
        // false.
        if(type==3 || type==4 || type==6){
            is_acupoint=true;
        }
        Intent intent = new Intent(mContext, HomeDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_disease", item.getId());
        intent.putExtra("is_acupoint",is_acupoint);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One cell more than the data size, so an empty list still shows the view-more cell.
        return mDataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for data and 1 for the trailing cell. The layout is the same for both, but the
        // types keep the two kinds of holder apart when recycling.
        return (position < mDataList.size() ? 0 : 1);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mFreeTagTv;
        private ImageView mPicIv;
        private ImageView mPlayIv;
        private TextView mTitleTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mFreeTagTv= (TextView) itemView.findViewById(R.id.id_item_home_page_body_reflecx_free_tag_tv);
            mPicIv= (ImageView) itemView.findViewById(R.id.id_item_home_page_body_reflecx_pic_iv);
            mPlayIv= (ImageView) itemView.findViewById(R.id.id_item_home_page_body_reflecx_play_iv);
            mTitleTv= (TextView) itemView.findViewById(R.id.id_item_home_page_body_reflecx_title_tv);
        }
    }

}
