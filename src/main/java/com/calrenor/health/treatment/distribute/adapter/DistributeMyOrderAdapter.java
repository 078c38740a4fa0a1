/*
 * Fills each row of an order list with one DistributOrderInfo from the inherited mList: order
 * number, creation time, price, commission and the sub-user name. A row is inflated once and its
 * five text views are cached in a ViewHolder kept as the view's tag. When the list scrolls back,
 * only the text is rebound.
 */
package com.calrenor.health.treatment.distribute.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.DistributOrder;

public class DistributeMyOrderAdapter extends
        ArrayListAdapter<DistributOrder.DistributOrderInfo> {

    public DistributeMyOrderAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistributOrder.DistributOrderInfo dis = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.distribute_order_item, null);
            holder.tvOrderCode = (TextView) convertView
                    .findViewById(R.id.tv_d_order_code);
            holder.tvOrderTime = (TextView) convertView
                    .findViewById(R.id.tv_d_order_time);
            holder.tvOrderTPrice = (TextView) convertView
                    .findViewById(R.id.tv_d_order_tprice);
            holder.tvOrderAPrice = (TextView) convertView
                    .findViewById(R.id.tv_d_order_aprice);
            holder.tvOrderAName = (TextView) convertView
                    .findViewById(R.id.tv_d_order_aname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All five fields are rewritten on every bind, so a recycled row never shows text from an
        // earlier order.
        holder.tvOrderCode.setText(dis.getOrderNumber());
        holder.tvOrderTime.setText(dis.getCreateTime());
        // Unlike the mall and withdrawal adapters, these amounts get no yen prefix; TPrice shows
        // the order price and APrice the commission, both via Utils.getPrice.
        holder.tvOrderTPrice.setText(Utils.getPrice(dis.getPrice()));
        holder.tvOrderAPrice.setText(Utils.getPrice(dis.getCommission()));
        holder.tvOrderAName.setText(dis.getSubUserName());
        return convertView;
    }

    /**
     * Its fields are filled only in the inflate branch of getView and read back through getTag on
     * reuse.
     */
    class ViewHolder {
        private TextView tvOrderCode;
        private TextView tvOrderTime;
        private TextView tvOrderTPrice;
        private TextView tvOrderAPrice;
        private TextView tvOrderAName;
    }
}
