/*
 * Shows favourite shop items as list rows with picture, name, sales count, delivery label, current
 * price and old price, plus a delete icon shown only in delete mode. Each getView rebinds every
 * field of the reused holder, attaches an OnDeleteClickLitener carrying the commodity id and the
 * fixed tag "9", and makes the row open the commodity detail screen with the whole MallDataItem as
 * a serializable extra. setDelete only changes the flag read by later getView calls.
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
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.mall.activity.MallCommodityDetailActivity;

public class CenterMyFavMallListViewAdapter extends ArrayListAdapter<MallDataItem> {

    private Handler handler;
    private boolean isDelete = false;

    public CenterMyFavMallListViewAdapter(Context mContext, Handler handler) {
        super(mContext);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        final MallDataItem item = mList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myfav_page_mall_listview_item, null);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_myfav_delete);
            holder.imgSrc = (ImageView) convertView.findViewById(R.id.img_mall_src_item);
            // Sized once on inflation with the two-argument form; recycled rows keep that size.
            Utils.setVideoLayoutParams(holder.imgSrc, 2.5);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_mall_title_item);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_mall_buy_count);
            holder.tvDelivery = (TextView) convertView.findViewById(R.id.tv_mall_delivery);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_mall_item_price);
            holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_mall_item_oldprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imgDelete.setOnClickListener(new OnDeleteClickLitener(mContext,
                handler, mContext.getString(R.string.kind_remind),
                mContext.getString(R.string.is_really_delete), "" + item.getCommodityId(), "9"));

        // Resetting to the placeholder first keeps a recycled row from showing the previous item's
        // picture until the queued load finishes.
        holder.imgSrc.setImageResource(R.drawable.tools_default);
        mImageLoad.addTask(item.getImage(), holder.imgSrc);
        holder.tvTitle.setText(item.getCommodityName());
        holder.tvCount.setText(item.getBuyCount() + mContext.getString(R.string.mall_count));
        // Both prices go through Utils.getPrice and get a currency-sign prefix; the old price view
        // is then passed to Utils.getZhongXian on every bind.
        holder.tvPrice.setText("￥" + Utils.getPrice(item.getNewPrice()));
        holder.tvOldPrice.setText("￥" + Utils.getPrice(item.getOldPrice()));
        Utils.getZhongXian(holder.tvOldPrice);
        // getDeliveryType must be non-null here; "0" shows the free label, and any other value
        // blanks the view, which also clears a label left by a recycled row.
        if (item.getDeliveryType().equals("0")) {
            holder.tvDelivery.setText("免费");
        } else {
            holder.tvDelivery.setText("");
        }
        convertView.setOnClickListener(new MyOnClickListener(item));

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

    public class ViewHolder {
        private ImageView imgDelete;
        private ImageView imgSrc;
        private TextView tvTitle;
        private TextView tvCount;
        private TextView tvDelivery;
        private TextView tvPrice;
        private TextView tvOldPrice;

    }

    private class MyOnClickListener implements View.OnClickListener {
        MallDataItem rMsg;

        public MyOnClickListener(MallDataItem rMsg) {
            this.rMsg = rMsg;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The key is MallDataItem's class name, so the detail screen has to read the extra
            // under that same key.
            bundle.putSerializable(MallDataItem.class.getName(), rMsg);
            Utils.setIntent(mContext, MallCommodityDetailActivity.class, bundle);
        }
    }
}
