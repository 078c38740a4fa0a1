/*
 * Binds recommended e-books with cover, title, description, limited-time price, struck-through
 * original price and learner count. A null item skips all binding, so a recycled row keeps
 * whatever it showed before.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytEBookRecommend
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytEBookRecommendAdapter : BaseQuickAdapter<ZytEBookRecommend, BaseViewHolder>(
    R.layout.layout_ebook_reco_adapter_item
) {

    override fun convert(helper: BaseViewHolder, item: ZytEBookRecommend?) {
        if (item != null) {
            // R.drawable.ic_default_img is passed as the fallback image for this cover.
            ZytImage.loadImage(
                mContext,
                item.ebookPic,
                helper.getView(R.id.id_ebook_reco_adapter_item_pic),
                R.drawable.ic_default_img
            )
            helper.setText(R.id.id_ebook_reco_adapter_item_title, item.ebookName)
            helper.setText(R.id.id_ebook_reco_adapter_item_desc, item.ebookDesc)
            helper.setText(R.id.id_ebook_reco_adapter_item_newprice, "限时：￥${item.newPrice}")
            val oldPrice = item.oldPrice
            // The span runs from 0 to oldPrice.length + 4 because the prefix "原价：￥" is four
            // characters long, which strikes out label and price together; for example, "39.9"
            // gives "原价：￥39.9", eight characters, span 0..8.
            helper.setText(
                R.id.id_ebook_reco_adapter_item_oldprice,
                ZytString.Span.create().build("原价：￥$oldPrice")
                    .setStrikethroughSpan(0, oldPrice.length + 4).get()
            )
            helper.setText(R.id.id_ebook_reco_adapter_item_studycount, "${item.studyCount}人加入学习")
            // Taps on the whole row reach the host through the child-click listener.
            helper.addOnClickListener(R.id.id_ebook_reco_adapter_item)
        }
    }
}
