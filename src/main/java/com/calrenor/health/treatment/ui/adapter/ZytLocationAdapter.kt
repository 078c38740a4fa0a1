/*
 * Fills each delivery-address row from the list given to the constructor, showing the edit icon in
 * place of the back arrow.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytDeliveryAddress

class ZytLocationAdapter(mDataList:MutableList<ZytDeliveryAddress>):BaseQuickAdapter<ZytDeliveryAddress, BaseViewHolder>(R.layout.layout_location_item,mDataList) {
    override fun convert(helper: BaseViewHolder, item: ZytDeliveryAddress) {
        helper.setText(R.id.id_order_name,item.name)
        helper.setText(R.id.id_order_phone,item.phone)
        // Area and address are joined with no separator, so "A District" and "12 Road" show as "A
        // District12 Road".
        helper.setText(R.id.id_order_location,item.area+item.address)
        helper.setVisible(R.id.id_order_default,item.defaultFlag=="1")
        helper.setVisible(R.id.ic_order_back,false)
        helper.setVisible(R.id.ic_location_edit,true)
        // Taps on the edit icon go to the item-child click listener, not to the row click
        // listener.
        helper.addOnClickListener(R.id.ic_location_edit)
    }
}
