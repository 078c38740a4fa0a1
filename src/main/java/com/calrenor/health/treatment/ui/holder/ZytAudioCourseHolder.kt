/*
 * Recycler view holder that looks up an audio course item's image, text views and nested chapter
 * RecyclerView once, at construction, via ZytBaseVH.findView; it sets no content itself.
 */
package com.calrenor.health.treatment.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseVH

class ZytAudioCourseHolder(itemView: View) : ZytBaseVH(itemView) {

    var cover: ImageView = findView(R.id.id_audio_course_item_pic)

    var title: TextView = findView(R.id.id_audio_course_item_title)

    var authorName: TextView = findView(R.id.id_audio_course_item_auth)

    var authorProfession: TextView = findView(R.id.id_audio_course_item_profession)

    var desc: TextView = findView(R.id.id_audio_course_item_desc)

    /**
     * Nested list for the item's chapters; no adapter is set on it here.
     */
    var chapterRView: RecyclerView = findView(R.id.id_audio_course_item_chapter_rview)

}
