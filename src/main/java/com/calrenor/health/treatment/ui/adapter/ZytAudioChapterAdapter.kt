/*
 * Binds audio chapter rows, tinting the leading characters of each name. It picks between the
 * trial and locked icons from the chapter's fee flag and the adapter-wide pay state.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAudioChapter
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

class ZytAudioChapterAdapter: BaseQuickAdapter<ZytAudioChapter, BaseViewHolder>(R.layout.layout_audio_chapter_item) {

    private var hasPay: Boolean = false

    /**
     * Does not notify the adapter, so rows already bound keep their icons until they are rebound.
     */
    fun setPayState(has: Boolean) {
        hasPay = has
    }

    override fun convert(holder: BaseViewHolder, b: ZytAudioChapter?) {
        // The span covers the position's digit count plus one: position 7 tints 2 characters, and
        // position 12 tints 3.
        val spanLength = holder.layoutPosition.toString().length + 1
        b!!

        if(null != b.chapterName) {
            holder.setText(R.id.id_audio_chapter_item_tilte,
                    ZytString.Span.create()
                            .build(b.chapterName!!)
                            .setForegroundColorSpan(0, spanLength, ZytRes.getColor(R.color.colorFont_3))
                            .get())
        }

        // A null isFee is not "0", so unpaid chapters without the flag show the locked icon.
        if ("0" != b.isFee && !hasPay) {
            holder.setGone(R.id.id_audio_chapter_item_audition_iv, false)
            holder.setVisible(R.id.id_audio_chapter_item_no_pay_iv, true)
        } else if (!hasPay) {
            // 试听
            holder.setVisible(R.id.id_audio_chapter_item_audition_iv, true)
            holder.setGone(R.id.id_audio_chapter_item_no_pay_iv, false)
        } else {
            // Once paid, both icons are hidden regardless of the fee flag.
            holder.setGone(R.id.id_audio_chapter_item_no_pay_iv, false)
            holder.setGone(R.id.id_audio_chapter_item_audition_iv, false)
        }

        // 设置分享按钮的状态：是否显示等
        holder.setGone(R.id.id_audio_chapter_item_share, false)

        holder.setOnClickListener(R.id.id_audio_chapter_item_share) {
            ZytShareUtil.goShare(mContext, "10", b.chapterId!!, b.chapterName!!, "", b.chapterImg!!)
        }

        // Play-control and title taps go to the adapter's child-click listener.
        holder.addOnClickListener(R.id.id_audio_chapter_item_play_control, R.id.id_audio_chapter_item_tilte)
    }
}
