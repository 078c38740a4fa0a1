/*
 * Binds DistributeMall items from the inherited mList into rows of a product list showing image,
 * name, price and commission, plus a share view. The type given at construction sets whether the
 * commission and share views are visible. It also sets what a row tap does after it opens the
 * commodity detail screen. Each row's share view carries its item as tag, so the single shared
 * listener can tell which product was tapped.
 */
package com.calrenor.health.treatment.distribute.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.DistributeMall;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.mall.activity.MallCommodityDetailActivity;

public class DistributeMallAdapter extends ArrayListAdapter<DistributeMall> {
    /**
     * Every row gets this same listener on each bind, so a change through setShareClickListener
     * reaches only rows bound after it; while it is null, setOnClickListener(null) leaves share
     * taps with no handler.
     */
    private View.OnClickListener shareListener;// 分享事件
    /**
     * getView handles only 0 and 1; any other value leaves both views at whatever visibility the
     * layout or the recycled row already has, and only 1 finishes the page on a tap.
     */
    private int type = 0;// 0=显示佣金和分享,1=隐藏并在点击后关闭页面

    /**
     * Leaves shareListener null and type 0, so commission and share are shown but share taps do
     * nothing until a listener is set.
     */
    public DistributeMallAdapter(Context mContext) {
        super(mContext);
    }

    public DistributeMallAdapter(Context mContext, View.OnClickListener shareListener,
                                 int type) {
        super(mContext);
        this.type = type;
        setShareClickListener(shareListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and cached in its tag; a recycled convertView
        // skips findViewById and reuses them.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.distribute_mall_listview_item,
                    null);
            holder.imgSrc = (ImageView) convertView
                    .findViewById(R.id.img_dm_item_src);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_dm_item_name);
            holder.tvPrive = (TextView) convertView
                    .findViewById(R.id.tv_dm_item_price);
            holder.tvNPrice = (TextView) convertView
                    .findViewById(R.id.tv_dm_item_nprice);
            holder.imgShare = (TextView) convertView
                    .findViewById(R.id.img_dm_item_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dis = mList.get(position);
        // Visibility is set on every bind, not only on inflate, so a recycled row always follows
        // the adapter's type.
        switch (type) {
            case 0:
                holder.tvNPrice.setVisibility(View.VISIBLE);
                holder.imgShare.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.tvNPrice.setVisibility(View.INVISIBLE);
                holder.imgShare.setVisibility(View.INVISIBLE);
                break;
        }
        // The placeholder goes in before the load is queued, so a reused row does not keep the
        // previous product's picture while the new one is pending.
        holder.imgSrc.setImageResource(R.drawable.tools_default);
        mImageLoad.addTask(holder.dis.getImage(), holder.imgSrc);
        holder.tvName.setText(holder.dis.getCommodityName());
        // The first price line uses newPrice and the second the commission, each formatted by
        // Utils.getPrice and prefixed with the fullwidth yen sign.
        holder.tvPrive.setText("￥" + Utils.getPrice(holder.dis.getNewPrice()));
        holder.tvNPrice.setText("￥" + Utils.getPrice(holder.dis.getCommission()));
        // Tagging the share view with this item lets shareListener get the product back with
        // v.getTag().
        holder.imgShare.setTag(holder.dis);
        holder.imgShare.setOnClickListener(shareListener);
        // A fresh listener per bind captures this position's item and replaces any listener from
        // an earlier binding of the same view.
        convertView.setOnClickListener(new ItemOnClickListener(holder.dis));
        return convertView;
    }

    public void setShareClickListener(View.OnClickListener listener) {
        this.shareListener = listener;
    }

    public class ViewHolder {
        private ImageView imgSrc;
        private TextView tvName;
        private TextView tvPrive;
        private TextView tvNPrice;
        private TextView imgShare;
        public DistributeMall dis;

    }

    /**
     * Builds a MallDataItem from only id, name and new price, because the bundle for the detail
     * screen is keyed by that class rather than DistributeMall.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        private DistributeMall item;

        public ItemOnClickListener(DistributeMall item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            MallDataItem mitem = new MallDataItem();
            mitem.setCommodityId(item.getCommodityId());
            mitem.setCommodityName(item.getCommodityName());
            mitem.setNewPrice(item.getNewPrice());
            bundle.putSerializable(MallDataItem.class.getName(), mitem);
            // The adapter's type goes along under the key "type" next to the item.
            bundle.putInt("type", type);
            Utils.setIntent(mContext, MallCommodityDetailActivity.class, bundle);
            // In mode 1 the row's own screen is finished after the detail screen is requested; the
            // cast requires the row view's context to be an Activity, or it throws
            // ClassCastException.
            if (type == 1) {
                ((Activity) v.getContext()).finish();
            }
        }
    }
}
