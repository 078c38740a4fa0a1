/*
 * Binds related-content rows, each with an image, title and description, and opens a matching
 * detail screen when the row is tapped. The click handler reads item.dataType to choose the target
 * activity and the Bundle keys it fills. dataId is always passed, and for some types a fixed
 * adultFlag or the course image is passed too. ZytUIHelper.start launches the activity from the
 * adapter's context. A null item leaves the row unbound and without a new listener.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytEBookRelatedVideo
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.act.ZytDiseaseDetailDetailAct
import com.calrenor.health.treatment.ui.act.ZytKeepDetailAct
import com.calrenor.health.treatment.ui.act.ZytPointDetailAct
import com.calrenor.health.treatment.ui.act.ZytPrimarySkillDetailAct
import com.calrenor.health.treatment.ui.act.ZytReflecDetailAct
import com.calrenor.health.treatment.util.ZytImage

class ZytEBookRelateVideoAdapter : BaseQuickAdapter<ZytEBookRelatedVideo, BaseViewHolder>(
    R.layout.layout_ebook_relate_video_adapter_item
) {
    override fun convert(helper: BaseViewHolder, item: ZytEBookRelatedVideo?) {
        if (item == null) {
            return
        }
        ZytImage.loadImage(
            mContext,
            item.imageUrl,
            helper.getView<ImageView>(R.id.id_ebook_relate_video_item_pic),
            R.drawable.ic_default_img
        )
        helper.setText(R.id.id_ebook_relate_video_item_title, item.title)
        helper.setText(R.id.id_ebook_relate_video_item_desc, item.desc)
        // Open the detail page that matches the related item's data type
        helper.itemView.setOnClickListener {
            // The listener is replaced on every bind, so it captures the item now shown in this
            // recycled row. A new Bundle is built on each tap.
            val bundle = Bundle()
            // Types "1"/"2" both open the disease detail, and "3"/"4" both open the point detail;
            // the only difference is adultFlag "1" or "0". Types "5" to "8" each open their own
            // screen. Any other value, null included, makes the tap do nothing.
            when (item.dataType) {
                "1" -> {
                    bundle.putString("diseaseId", item.dataId)
                    bundle.putString("adultFlag", "1")
                    ZytUIHelper.start(mContext, ZytDiseaseDetailDetailAct::class.java, bundle)
                }
                "2" -> {
                    bundle.putString("diseaseId", item.dataId)
                    bundle.putString("adultFlag", "0")
                    ZytUIHelper.start(mContext, ZytDiseaseDetailDetailAct::class.java, bundle)
                }
                "3" -> {
                    bundle.putString("pointId", item.dataId)
                    bundle.putString("adultFlag", "1")
                    ZytUIHelper.start(mContext, ZytPointDetailAct::class.java, bundle)
                }
                "4" -> {
                    bundle.putString("pointId", item.dataId)
                    bundle.putString("adultFlag", "0")
                    ZytUIHelper.start(mContext, ZytPointDetailAct::class.java, bundle)
                }
                "5" -> {
                    bundle.putString("keepFitLifeId", item.dataId)
                    ZytUIHelper.start(mContext, ZytKeepDetailAct::class.java, bundle)
                }
                "6" -> {
                    bundle.putString("reflectingId", item.dataId)
                    ZytUIHelper.start(mContext, ZytReflecDetailAct::class.java, bundle)
                }
                "7" -> {
                    // Key names differ in style between targets (skill_id and course_id against
                    // diseaseId or pointId), so copy each one exactly.
                    bundle.putString("skill_id", item.dataId)
                    ZytUIHelper.start(mContext, ZytPrimarySkillDetailAct::class.java, bundle)
                }
                "8" -> {
                    bundle.putString("course_id", item.dataId)
                    // The course screen is the only one that also gets the row's image URL.
                    bundle.putString("course_img", item.imageUrl)
                    ZytUIHelper.start(mContext, ZytCourseDetailAct::class.java, bundle)
                }
            }
        }
    }
}
