/*
 * Binds audio courses into rows that show the cover, title and teacher details, and gives each row
 * its own list of chapters. Tapping a row opens the audio detail screen and passes the course id
 * under the "audio_id" key. Tapping a chapter plays it through ZytPlayHelper when its isFee is
 * "0". For any other chapter it first checks login, then shows a purchase prompt whose buy button
 * leads to the same detail screen. createHolder inflates the rows, and updateUI rebuilds all
 * binding, including the chapter adapter and every listener, each time a row is bound.
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytAudioChapter
import com.calrenor.health.treatment.ui.act.ZytAudioDetailAct
import com.calrenor.health.treatment.ui.base.ZytBaseAdapter
import com.calrenor.health.treatment.ui.holder.ZytAudioCourseHolder
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytDialog.DialogType
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytPlayHelper

class ZytAudioCourseAdapter(mContext: Context, mDataList: MutableList<ZytAudio>) : ZytBaseAdapter<ZytAudio, ZytAudioCourseHolder>(mContext, mDataList) {

    /**
     * Built once from the constructor context and reused for every row that createHolder inflates.
     */
    private val mLInflater: LayoutInflater

    init {
        mLInflater = LayoutInflater.from(mContext)
    }

    /**
     * The row click and the dialog's buy button both call this, so both open the detail screen
     * with the same bundle key.
     */
    private fun goAudioDetail(audioId: String) {
        val bundle = Bundle()
        bundle.putString("audio_id", audioId)
        ZytUIHelper.start(context, ZytAudioDetailAct::class.java, bundle)
    }

    /**
     * Returns true without showing anything when the chapter's isFee is "0". Otherwise it shows
     * the purchase prompt and returns false. In updateUI it is only reached for chapters whose
     * isFee is not "0", so there the dialog branch runs.
     */
    private fun showBuyTipDialog(item: ZytAudioChapter, audioId: String): Boolean {
        var result = false
        if (item.isFee == "0") {
            result = true
        } else {
            ZytDialog.create(context)
                    .setType(DialogType.CourseBuyTip)
                    .setClickListener(object : IZytDialogListener {
                        override fun click(v: View, dialog: ZytDialog, type: DialogType) {
                            // Only the buy button navigates and dismisses; other clicks inside the
                            // dialog leave it open.
                            if (v.id == R.id.id_buy_course_tip_dialog_buy) {
                                goAudioDetail(audioId)
                                dialog.dismiss()
                            }
                        }

                        override fun dismiss(v: View, type: DialogType) {
                            if (v.id == R.id.id_buy_course_tip_dialog_close) {

                            }
                        }
                    })
                    .show()
            result = false
        }
        return result
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): ZytAudioCourseHolder {
        val view = mLInflater.inflate(R.layout.layout_audio_course_item_1, parent, false)
        return ZytAudioCourseHolder(view)
    }

    override fun updateUI(holder: ZytAudioCourseHolder, position: Int) {
        val cover = dataList[position].audioImg
        if (cover != null) {
            ZytImage.loadImage(context, cover, holder.cover)
        }

        val title = dataList[position].audioName
        if (title != null) {
            holder.title.setText(title)
        }

        val authorName = dataList[position].teacherName
        if (authorName != null) {
            // The teacher name is shown after a fixed speaker prefix, so a name X appears as the
            // prefix followed by X.
            holder.authorName.setText("主讲人：" + authorName)
        }

        val authorProfession = dataList[position].teacherTitle
        if (authorProfession != null) {
            holder.authorProfession.setText(authorProfession)
        }

        val desc = dataList[position].teacherExpertise
        if (desc != null) {
            holder.desc.setText(desc)
        }

        // A new layout manager and chapter adapter are created on every bind, so the nested list
        // always shows this row's audioChapterList.
        holder.chapterRView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        val adapter = ZytAudioChapterAdapter1()
        adapter.setNewData(dataList[position].audioChapterList)
        holder.chapterRView.setAdapter(adapter)
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // position is the outer row captured at bind time and position1 is the tapped chapter,
            // so the chapter comes from that row's list. A free chapter starts playing only if its
            // id differs from the one already playing, so tapping it again does not restart it. A
            // paid chapter needs checkLoginAndLogin to return true before the prompt appears.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position1: Int) {
                val chapter = dataList[position].audioChapterList[position1]
                val audioId = dataList[position].audioId
                if ("0" == chapter.isFee) {
                    if (ZytPlayHelper.getPlayingId() != chapter.chapterId!!) {
                        ZytPlayHelper.playChapter(chapter.chapterId!!, 60)
                    }
                } else {
                    if (ZytUserHelper.checkLoginAndLogin(context)) {
                        showBuyTipDialog(chapter, audioId!!)
                    }
                }
            }

        })

        // The course id is stored in the view tag and read back on click, so the listener always
        // uses the id last bound to this recycled view.
        holder.itemView.setTag(dataList[position].audioId)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val audioId = view.tag as String
                goAudioDetail(audioId)
            }
        })
    }
}
