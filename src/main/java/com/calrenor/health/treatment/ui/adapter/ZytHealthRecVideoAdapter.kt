/*
 * Shows recommended videos with a picture, title and description, and routes a tap to one of five
 * detail screens chosen by the item's videoCat. Each category fixes both the target screen and the
 * bundle key that carries videoId, so the detail screens read different keys for the same id.
 * Categories that share a screen differ only by the adultFlag value.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytHealthRecVideo
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.act.ZytDiseaseDetailDetailAct
import com.calrenor.health.treatment.ui.act.ZytKeepDetailAct
import com.calrenor.health.treatment.ui.act.ZytPointDetailAct
import com.calrenor.health.treatment.ui.act.ZytPrimarySkillDetailAct
import com.calrenor.health.treatment.util.ZytImage

class ZytHealthRecVideoAdapter: BaseQuickAdapter<ZytHealthRecVideo, BaseViewHolder>(R.layout.layout_health_rec_video_item) {

    override fun convert(helper: BaseViewHolder, item: ZytHealthRecVideo?) {
        item?.let {
            // Each image or text is set only when its field is non-null.
            it.videoImageUrl?.apply { ZytImage.loadImage(mContext, this, helper.getView(R.id.id_health_rec_video_item_pic)) }

            it.videoName?.apply { helper.setText(R.id.id_health_rec_video_item_title, this) }

            it.videoDesc?.apply { helper.setText(R.id.id_health_rec_video_item_desc, this) }

            helper.itemView.setOnClickListener { _ ->
                val b = Bundle()
                // A null videoCat, or any value outside "1" to "7", makes the tap do nothing.
                it.videoCat?.apply {
                    // the video category decides which detail page opens
                    when(this){
                        "1" -> {
                            // Categories "1" and "2" both open the disease detail screen with the
                            // id as diseaseId, passing adultFlag "1" and "0" respectively.
                            b.putString("diseaseId", it.videoId)
                            b.putString("adultFlag", "1")
                            ZytUIHelper.start(mContext, ZytDiseaseDetailDetailAct::class.java, b)
                        }
                        "2" -> {
                            b.putString("diseaseId", it.videoId)
                            b.putString("adultFlag", "0")
                            ZytUIHelper.start(mContext, ZytDiseaseDetailDetailAct::class.java, b)
                        }
                        "3" -> {
                            // Category "3" sends the id as keepFitLifeId and passes no adultFlag.
                            b.putString("keepFitLifeId", it.videoId)
                            ZytUIHelper.start(mContext, ZytKeepDetailAct::class.java, b)
                        }
                        "4" -> {
                            // Categories "4" and "5" mirror the pair above for the point detail
                            // screen: the same pointId key, with adultFlag "1" or "0".
                            b.putString("pointId", it.videoId)
                            b.putString("adultFlag", "1")
                            ZytUIHelper.start(mContext, ZytPointDetailAct::class.java, b)
                        }
                        "5" -> {
                            b.putString("pointId", it.videoId)
                            b.putString("adultFlag", "0")
                            ZytUIHelper.start(mContext, ZytPointDetailAct::class.java, b)
                        }
                        "6" -> {
                            b.putString("skill_id", it.videoId)
                            ZytUIHelper.start(mContext, ZytPrimarySkillDetailAct::class.java, b)
                        }
                        "7" -> {
                            b.putString("course_id", it.videoId)
                            // The course screen also receives the list image URL, which is null
                            // when videoImageUrl was null.
                            b.putString("course_img", it.videoImageUrl)
                            ZytUIHelper.start(mContext, ZytCourseDetailAct::class.java, b)
                        }
                    }
                }
            }
        }
    }
}
