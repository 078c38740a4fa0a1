/*
 * Binds a purchased column entry to a list row: a banner image with a default placeholder, a
 * title, a description, and one line joining the author name and author description.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.util.ZytImage

class ZytThematicManageAdapter : BaseQuickAdapter<ZytAudioBuy, BaseViewHolder>(R.layout.layout_thematic_manage_item) {
    override fun convert(helper: BaseViewHolder, item: ZytAudioBuy?) {
        // Both item and banner must be non-null, because the !! asserts throw otherwise.
        ZytImage.loadImage(mContext,item!!.banner!!,helper.getView<ImageView>(R.id.iv_item_img),R.drawable.ic_default_img)
        item.columnTitle?.let {
            helper.setText(R.id.tv_item_title,it)
        }
        item.column_desc?.let {
            helper.setText(R.id.tv_item_desc,it)
        }

        item.authorName?.let {
            // Two spaces separate the parts, and a null authorDesc is written out as the text null
            // by string templating.
            helper.setText(R.id.tv_experts_name_and_position,"${it}  ${item.authorDesc}")
        }
    }
}
