/*
 * Binds a compact chapter row that shows only the chapter name and forwards taps on the row to the
 * adapter's child-click listener; a null item throws at the non-null assertion.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAudioChapter

class ZytAudioChapterAdapter1: BaseQuickAdapter<ZytAudioChapter, BaseViewHolder>(R.layout.layout_audio_chapter_item_1) {
    override fun convert(holder: BaseViewHolder, item: ZytAudioChapter?) {
        item!!
        val name = item.chapterName
        name?.let {
            holder.setText(R.id.id_audio_chapter_item_1_name, it)
        }
        holder.addOnClickListener(R.id.id_audio_chapter_item_1)
    }
}
