/*
 * Lists cash withdrawal orders from the inherited mList, each row showing update time, amount, a
 * status label and the bank with its card suffix. The status and bank text are built as colored
 * spans with AndroidSpan. getType maps the numeric status string to a label and a color.
 */
package com.calrenor.health.treatment.distribute.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.AndroidSpan;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.DistributionWithdrawCashOrder;

public class DistributionWithdrawCashOrderAdapter extends
        ArrayListAdapter<DistributionWithdrawCashOrder.WithdrawCashOrder> {

    public DistributionWithdrawCashOrderAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistributionWithdrawCashOrder.WithdrawCashOrder wco = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.distribution_withdraw_cash_order_item, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_wc_time);
            holder.tvBank = (TextView) convertView.findViewById(R.id.tv_wc_bankinfo);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_wc_price);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_wc_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTime.setText(wco.getUpdateTime());
        // The amount is formatted by Utils.getPrice and prefixed with the fullwidth yen sign.
        holder.tvPrice.setText("￥" + Utils.getPrice(wco.getPrice()));
        holder.tvType.setText(getType(wco.getStatus()));
        // Bank name, the 尾号 marker and the card number are joined and drawn in font_gray2, so bank
        // "B" with card number "1234" reads "B-尾号1234".
        AndroidSpan as = new AndroidSpan();
        as.drawForegroundColor(wco.getBank() + "-尾号"
                + wco.getBankCardNum(), mContext.getResources().getColor(R.color.font_gray2));
        holder.tvBank.setText(as.getSpanText());
        return convertView;
    }

    /**
     * Integer.parseInt means a null or non-numeric status throws NumberFormatException out of
     * getView. For example "1" parses to 1 and gives 处理中 in orange, and "2" is orange as well,
     * while only "0" is green. Any other number draws no text before getSpanText is returned.
     */
    private SpannableStringBuilder getType(String status) {
        AndroidSpan as = new AndroidSpan();
        int type = Integer.parseInt(status);
        switch (type) {
            case 0: // 申请
                as.drawForegroundColor("申请提现", mContext.getResources().getColor(R.color.font_green));
                break;
            case 1: // 处理中
                as.drawForegroundColor("处理中", mContext.getResources().getColor(R.color.orange));
                break;
            case 2: // 提现成功
                as.drawForegroundColor("提现成功", mContext.getResources().getColor(R.color.orange));
                break;
        }
        return as.getSpanText();
    }

    class ViewHolder {
        private TextView tvBank;
        private TextView tvTime;
        private TextView tvPrice;
        private TextView tvType;
    }
}
