/*
 * Fills health column rows of a BaseQuickAdapter list and opens the column detail screen on tap.
 * convert sets the picture, title, description, prices and study count only when each field is
 * non-null. The author line is cleared unless both author fields exist. The private helpers build
 * the display strings, and the sale price is styled as a span.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.text.SpannableString

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.ui.act.ZytColumnDetailAct
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

class ZytHealthColumnAdapter: BaseQuickAdapter<ZytColumn, BaseViewHolder>(R.layout.layout_health_column_item) {

    override fun convert(helper: BaseViewHolder, item: ZytColumn?) {
        item?.let {
            it.banner?.apply { ZytImage.loadImage(mContext, this, helper.getView(R.id.id_health_column_item_pic)) }
            it.columnTitle?.apply { helper.setText(R.id.id_health_column_item_title, this) }
            it.columnDesc?.apply { helper.setText(R.id.id_health_column_item_desc, this) }
            // Both name and desc must be present; otherwise null is passed, so the author view
            // shows no text.
            helper.setText(R.id.id_health_column_item_author_info,
                    if (it.authorDesc != null && it.authorName != null) getAuthorInfo(it.authorName!!, it.authorDesc!!) else null)
            it.currentPrice?.apply { helper.setText(R.id.id_health_column_item_new_price, getSalePriceDesc(this)) }
            it.originalPrice?.apply { helper.setText(R.id.id_health_column_item_old_price, getOldPriceDescDesc(this)) }
            // The strike is applied on every bind, whether or not originalPrice is null.
            ZytString.setTextViewStrikeline(helper.getView(R.id.id_health_column_item_old_price))
            it.studentCount?.apply { helper.setText(R.id.id_health_column_item_study_count, getStudyCountDesc(this)) }

            // The listener captures this row's item, so a tap passes that item's columnId under
            // the column_id key.
            helper.itemView.setOnClickListener { _ ->
                val b = Bundle()
                b.putString("column_id", it.columnId)
                ZytUIHelper.start(mContext, ZytColumnDetailAct::class.java, b)
            }
        }
    }

    /**
     * Colors the whole string orange but enlarges only from index 3, past the three-character
     * prefix. For newPrice "99" the text has length 5, so only "99" is drawn at 15sp.
     */
    private fun getSalePriceDesc(newPrice: String): SpannableString{
        val s = "限时￥$newPrice"
        return ZytString.Span.create().build(s)
                .setForegroundColorSpan(0, s.length, ZytRes.getColor(R.color.colorFontOrange))
                .setAbsoluteSizeSpan(3, s.length, ZytScreen.sp2px(15f).toInt())
                .get()
    }

    private fun getOldPriceDescDesc(oldPrice: String): String
            = "原价￥$oldPrice"

    private fun getAuthorInfo(name: String, desc: String): String
            = "$name  $desc"

    private fun getStudyCountDesc(count: String): String
            = "${count}加入学习"
}
