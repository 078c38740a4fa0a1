/*
 * Binds each ZytService into a service row with content and time text and a local image resource
 * id. It registers the row container for child clicks, so taps reach the adapter's item-child
 * click listener.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytService

class ZytServiceAdapter : BaseQuickAdapter<ZytService,BaseViewHolder>(R.layout.layout_service_item) {

    override fun convert(helper: BaseViewHolder, item: ZytService) {
        helper.setText(R.id.id_service_content_item,item.content)
        helper.setImageResource(R.id.id_service_img_item,item.imageId)
        helper.setText(R.id.id_service_time_item,item.time)
        helper.addOnClickListener(R.id.id_service_item)
    }
}
