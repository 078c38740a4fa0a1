/*
 * Binds each ZytQQCustomer into a layout_qq_service_item row showing "customerName：qqNumber". A
 * state badge reads "已满" on gray when isFull is "1" and "加入" on green otherwise.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytQQCustomer

class ZytQQAdapter :
    BaseQuickAdapter<ZytQQCustomer, BaseViewHolder>(R.layout.layout_qq_service_item) {

    /**
     * 用于对RecyclerView进行适配，并初始化各项组件的数据
     * */
    override fun convert(helper: BaseViewHolder, item: ZytQQCustomer) {

        // The literal is the receiver, so a null isFull does not throw and falls to the else
        // branch. Both branches set colour, background and text, so reused rows are fully reset.
        if("1".equals(item.isFull)){
            helper.setTextColor(R.id.id_qq_name, mContext.getResources().getColor(R.color.colorFont_3))
            helper.setBackgroundRes(R.id.id_qq_state, R.drawable.shape_solid_gray)
            helper.setText(R.id.id_qq_state,"已满")
        }else{
            helper.setTextColor(R.id.id_qq_name, mContext.getResources().getColor(R.color.colorFont_1))
            helper.setBackgroundRes(R.id.id_qq_state, R.drawable.shape_button_green)
            helper.setText(R.id.id_qq_state,"加入")
        }

        helper.setText(R.id.id_qq_name,item.customerName+"："+item.qqNumber)

    }

}
