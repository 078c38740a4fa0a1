/*
 * Binds catalog thumbnails for e-book pages: the page image, a page-number label and a border
 * shown only for the selected page. Clicks on the row container are routed to the adapter's
 * child-click listener, where the host can change isSelected and refresh.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.util.ZytImage

class ZytEBookCatalogAdapter : BaseQuickAdapter<ZytEBookPage, BaseViewHolder>(
    R.layout.layout_ebook_catalog_adapter_item
) {

    override fun convert(helper: BaseViewHolder, item: ZytEBookPage?) {
        ZytImage.loadImage(
            mContext,
            "" + item!!.imageUrl,
            helper.getView(R.id.id_ebook_catalog_adapter_item_pic)
        )
        helper.setText(R.id.id_ebook_catalog_adapter_item_page_num, "第${item.pageNum}页")
        // Hidden borders stay INVISIBLE, so they keep their space and rows do not shift when
        // selection changes.
        helper.setVisible(R.id.id_ebook_catalog_adapter_item_border, item.isSelected)
        helper.addOnClickListener(R.id.id_ebook_catalog_adapter_item)
    }
}
