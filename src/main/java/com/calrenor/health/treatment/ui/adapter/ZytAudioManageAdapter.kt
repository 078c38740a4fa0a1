/*
 * Binds purchased audio entries into rows that show the cover, title and teacher name. Tapping a
 * row opens the audio detail screen and passes that entry's audioId under the "audio_id" key.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.ui.act.ZytAudioDetailAct
import com.calrenor.health.treatment.util.ZytImage

class ZytAudioManageAdapter : BaseQuickAdapter<ZytAudioBuy, BaseViewHolder>(R.layout.layout_audio_manage_item) {

    override fun convert(helper: BaseViewHolder, item: ZytAudioBuy?) {
        // A null item is skipped, so the row keeps whatever it showed when it was inflated or last
        // bound.
        if (item == null) return
        val cover = item.audioImg
        // The cover is loaded only when audioImg is non-null, while the title and author texts are
        // set either way.
        if (cover != null) {
            ZytImage.loadImage(mContext, cover, helper.getView<View>(R.id.id_audio_manage_item_cover) as ImageView)
        }

        helper.setText(R.id.id_audio_manage_item_title, item.audioName)
        helper.setText(R.id.id_audio_manage_item_author, item.teacherName)

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putString("audio_id", item.audioId)
                ZytUIHelper.start(mContext, ZytAudioDetailAct::class.java, bundle)
            }
        })
    }
}
