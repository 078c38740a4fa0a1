/*
 * Holds one order row's views, found by id through ZytBaseVH.findView once at construction, so
 * binding each row needs no further lookup.
 */
package com.calrenor.health.treatment.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseVH

/**
 * 订单列表ViewHolder
 * */
class ZytOrderHolder(itemView: View) : ZytBaseVH(itemView) {
    var mTitleTv: TextView = findView(R.id.id_order_item_title) as TextView
    var mPay: TextView = findView(R.id.id_order_item_pay) as TextView
    var mTime: TextView = findView(R.id.id_order_item_time) as TextView
    var mImg: ImageView = findView(R.id.id_order_item_img) as ImageView
    var mMoney: TextView = findView(R.id.id_order_item_money) as TextView
    var mStatus: TextView = findView(R.id.id_order_item_status) as TextView

    /**
     * Cancel and pay buttons; each cast throws at construction if the layout lacks the id or holds
     * another view type.
     */
    var mCancel: TextView = findView(R.id.id_order_cancel_button) as TextView
    var mPayButton: TextView = findView(R.id.id_order_pay_button) as TextView
}
