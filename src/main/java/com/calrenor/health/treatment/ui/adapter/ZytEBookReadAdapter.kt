/*
 * Shows each e-book page as an image in the reading list and routes taps on the page container to
 * the child-click listener; a null item throws through the !! assertion.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.util.ZytImage

class ZytEBookReadAdapter : BaseQuickAdapter<ZytEBookPage, BaseViewHolder>(
    R.layout.layout_ebook_read_adapter_item
) {

    override fun convert(helper: BaseViewHolder, item: ZytEBookPage?) {
        ZytImage.loadImage(mContext, "" + item!!.imageUrl, helper.getView(R.id.id_ebook_read_adapter_item_pic))
        helper.addOnClickListener(R.id.id_ebook_read_adapter_item)
    }
}
