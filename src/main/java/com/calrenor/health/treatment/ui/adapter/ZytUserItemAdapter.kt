/*
 * Binds a user profile field to a row that shows its name and content, registers a child click on
 * one view, and shows or hides a trailing arrow depending on the row's position.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytUserInfoItem

class ZytUserItemAdapter : BaseQuickAdapter<ZytUserInfoItem, BaseViewHolder>(R.layout.layout_user_info_item) {
    override fun convert(helper: BaseViewHolder, item: ZytUserInfoItem) {

        helper.setText(R.id.id_user_item_title, item.itemName)
        helper.setText(R.id.id_user_item_content, item.itemContent)

        // Taps on this view go to the adapter's item-child click listener rather than the row
        // click listener, so the hosting screen decides what they do.
        helper.addOnClickListener(R.id.id_update_user_item)
        // Only position 0 hides the arrow. Other positions show it again.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.iv_arrow_r, false)
        } else {
            helper.setGone(R.id.iv_arrow_r, true)
        }
    }

}
