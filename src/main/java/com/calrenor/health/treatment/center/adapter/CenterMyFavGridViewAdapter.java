/*
 * Fills a grid of favourite items, choosing per item between a video entry and a detail entry from
 * its numeric type. Type 7 shows the play icon, loads the image name and opens the video player on
 * tap; every other type hides the play icon, loads the commonsense file name and opens the detail
 * screen. A delete icon, shown only while isDelete is true, carries an OnDeleteClickLitener built
 * with the shared Handler, the collection id and the item's own type string.
 */
package com.calrenor.health.treatment.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.dao.OnDeleteClickLitener;
import com.calrenor.health.treatment.center.entity.FavPhysio;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;

public class CenterMyFavGridViewAdapter extends ArrayListAdapter<FavPhysio> {

    private Handler handler;
    private boolean isDelete = false;

    public CenterMyFavGridViewAdapter(Context mContext, Handler handler) {
        super(mContext);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FavPhysio item = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.myfav_page_gridview_item, null);
            holder.imgSrc = (ImageView) convertView.findViewById(R.id.img_home_src);
            // Sized once when the cell is inflated; recycled cells keep this size.
            Utils.setVideoLayoutParams(holder.imgSrc);
            holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imgDelete.setOnClickListener(new OnDeleteClickLitener(mContext,
                handler, mContext.getString(R.string.kind_remind),
                mContext.getString(R.string.is_really_delete), item.getCollectionId(), item.getType()));
        holder.tvTitle.setText(item.getName());
        // getType must hold a decimal integer, or parseInt throws NumberFormatException and the
        // cell is not built.
        int type = Integer.parseInt(item.getType());
        // Both branches set the play icon and the click listener, since a recycled cell may come
        // from the other type; INVISIBLE keeps the icon's space so every cell keeps the same
        // layout.
        switch (type) {
            case 7:
                holder.imgPlay.setVisibility(View.VISIBLE);
                mImageLoad.addTask(item.getImageName(), holder.imgSrc);
                convertView.setOnClickListener(new ShoufaOnClickListener(item));
                break;
            default:
                holder.imgPlay.setVisibility(View.INVISIBLE);
                mImageLoad.addTask(item.getCommonsenseFilename(), holder.imgSrc);
                convertView.setOnClickListener(new DiseaseOnClickListener(item));
                break;
        }
        // Unlike the play icon, the delete icon uses GONE, so it takes no space when hidden.
        if (isDelete) {
            holder.imgDelete.setVisibility(View.VISIBLE);
        } else {
            holder.imgDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    class ViewHolder {
        private ImageView imgDelete;
        private ImageView imgSrc;
        private ImageView imgPlay;
        private TextView tvTitle;

    }

    public class DiseaseOnClickListener implements View.OnClickListener {

        FavPhysio item;

        public DiseaseOnClickListener(FavPhysio item) {
            this.item = item;
        }


        @Override
        public void onClick(View v) {
            // Types 3, 4 and 6 are flagged as acupoint entries; for example type 4 sends
            // is_acupoint true with type 4, while type 5 sends false with type 5.
            int type = Integer.parseInt(item.getType());
            boolean is_acupoint = false;
            if (type == 3 || type == 4 ||
                    type == 6) {
                is_acupoint = true;
            }
            Intent intent = new Intent(mContext, HomeDetailActivity.class);
            // With CLEAR_TOP, if a HomeDetailActivity is already in the task, the activities above
            // it are finished before it is shown.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_disease", item.getCollectionId());
            intent.putExtra("is_acupoint", is_acupoint);
            intent.putExtra("type", type);
            mContext.startActivity(intent);
        }
    }


    public class ShoufaOnClickListener implements View.OnClickListener {

        FavPhysio item;

        public ShoufaOnClickListener(FavPhysio item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, BaiduVideoViewPlayingActivity.class);
            intent.putExtra("content", item.getName());
            intent.putExtra("ShareType", Consts.ShareType.HOME.getValue());

            // 视频图片名称
            intent.putExtra("imagePath", item.getImageName());
            intent.putExtra("type", 7);
            // The collection id must be numeric here, since it is sent as an int, while the delete
            // listener receives it as a string.
            intent.putExtra("objectId", Integer.parseInt(item.getCollectionId()));
            intent.setData(Uri.parse(item.getVideoName()));
            // NEW_TASK is needed when mContext is not an Activity, because starting an activity
            // from another context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        }

    }
}
