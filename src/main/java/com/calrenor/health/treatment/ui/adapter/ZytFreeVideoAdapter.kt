/*
 * Binds free-video rows with image, title, video name and "watched up to N%" progress. A tips view
 * is shown only on the row at the last data index. A null item leaves the row unbound.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytFreeVideoEntity
import com.calrenor.health.treatment.util.ZytImage

class ZytFreeVideoAdapter : BaseQuickAdapter<ZytFreeVideoEntity, BaseViewHolder>(
    R.layout.layout_free_video_item
) {
    override fun convert(helper: BaseViewHolder, item: ZytFreeVideoEntity?) {
        if (item == null) {
            return
        }
        ZytImage.loadImage(
            mContext,
            item.imgUrl,
            helper.getView<ImageView>(R.id.iv_item_img),
            R.drawable.ic_default_img
        )
        helper.setText(R.id.tv_title_name, item.title)
        helper.setText(R.id.tv_video_name, item.name)
        helper.setText(R.id.tv_view_percent, "观看至 ${item.viewPercent}%")
        // Only the last item shows the tips view
        val pos = helper.adapterPosition
        // With five items, only adapterPosition 4 equals data.size - 1, so only that row shows the
        // tips view; every other row sets it to GONE.
        helper.setGone(R.id.tv_tips, pos == data.size - 1)
    }
}
