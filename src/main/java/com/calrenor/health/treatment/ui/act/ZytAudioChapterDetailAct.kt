package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytShareUtil

/**
 * Screen showing one audio chapter, loaded by the id passed in the launch extras; it offers back,
 * a jump to the parent audio, playback and sharing.
 */
class ZytAudioChapterDetailAct : ZytBaseAct() {

    private lateinit var mChapterCoverIv: ImageView
    private lateinit var mChapterTitleTv: TextView
    private lateinit var mChapterTitleTv2: TextView
    private lateinit var mAudioTitleTv: TextView
    private lateinit var mPlayTimeAndTitleIv: TextView
    private lateinit var mChapterDescTv: TextView
    private lateinit var mAuthorHeadIv: ZytRoundImage
    private lateinit var mAuthorNameTv: TextView
    private lateinit var mChapterPlayIv: ImageView
    private lateinit var mBackIv: ImageView
    private lateinit var mShareIv: ImageView
    private lateinit var mToAudioLayout: LinearLayout
    private lateinit var mChapterPlayLayout: ConstraintLayout

    /**
     * Stays null until the detail request succeeds, so the handlers in click() that need it do
     * nothing when tapped before the data arrives.
     */
    private var mChapterDetail: ZytAudioChapterDetail? = null


    /**
     * Runs at construction time, before onCreate, so the title bar flag is set before the layout
     * is applied.
     */
    init {
        setHasTitlebar(false)
    }

    private val mApiResp = object : IZytApiResp<ZytAudioChapterDetail> {

        override fun success(data: ZytAudioChapterDetail) {
            // Logs the whole response as JSON at error level under the tag "test1" before binding
            // it.
            ZytLog.e("test1", ZytJson.toJson(data))
            dealData(data)
        }

        override fun empty(msg: String) {
        }

        override fun fail(t: Throwable) {
        }

        override fun onFinally() {
        }
    }

    /**
     * Caches the response for click() and fills every text and image view from it; the chapter
     * name is shown in two places and the audio name in two places.
     */
    private fun dealData(data: ZytAudioChapterDetail) {
        mChapterDetail = data
        // Cover falls back to the parent audio image: a null or empty chapterImg loads audioImg,
        // otherwise chapterImg.
        ZytImage.loadImage(this, if (TextUtils.isEmpty(data.chapterImg)) data.audioImg else data.chapterImg, mChapterCoverIv)
        ZytImage.loadImage(this, data.teacherHeadImg, mAuthorHeadIv)
        mChapterTitleTv.text = data.chapterName
        mChapterTitleTv2.text = data.chapterName
        mAudioTitleTv.text = data.audioName
        mAuthorNameTv.text = data.teacherName
        mChapterDescTv.text = data.chapterDesc
        mPlayTimeAndTitleIv.text = data.audioName
    }

    /**
     * Dispatches on the tapped view id; every path, including the early exits, returns false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_audio_chapter_detail_back -> {
                finish()
            }
            R.id.id_audio_chapter_detail_go_back -> {
                // Before the detail has loaded there is no audioId to pass, so the tap is ignored.
                if (mChapterDetail == null) return false
                val bundle = Bundle()
                bundle.putString("audio_id", mChapterDetail!!.audioId)
                ZytUIHelper.start(this, ZytAudioDetailAct::class.java, bundle)
                // Finishes after starting the audio screen, so going back from there does not
                // return here.
                finish()
            }
            R.id.id_audio_chapter_detail_play_layout -> {
                // Playback is blocked only when all three flags match; for example isFee "1",
                // hasPay "0" and chapterIsFee "0" still plays, because the chapter itself is free.
                if (mChapterDetail != null) {
                    // Paid course not yet bought and this chapter is not free
                    if (mChapterDetail?.isFee == "1" && mChapterDetail!!.hasPay == "0" && mChapterDetail!!.chapterIsFee == "1") {
                        ZytHelper.toastShort("您需要先购买该课程，才能播放！")
                        return false
                    }
                    val bundle = Bundle()
                    // Hands the whole cached detail to the player as a Parcelable, so the player
                    // gets this object's data.
                    bundle.putParcelable("audio_chapter_detail", mChapterDetail)
                    ZytUIHelper.startAudioPlayAct(this, ZytAudioPlayAct::class.java, bundle)
                }
            }
            R.id.id_audio_chapter_detail_share -> {
                if (mChapterDetail != null) {
                    // Shares with the chapter id, name, description and chapter image; unlike the
                    // cover, there is no fallback to the audio image.
                    ZytShareUtil.goShare(this, "10", mChapterDetail!!.chapterId, mChapterDetail!!.chapterName,mChapterDetail!!.chapterDesc,mChapterDetail!!.chapterImg)
                }
            }
        }
        return false
    }

    override fun initView() {
        mBackIv = findViewById(R.id.id_audio_chapter_detail_back)
        mShareIv = findViewById(R.id.id_audio_chapter_detail_share)
        mChapterCoverIv = findViewById(R.id.id_audio_chapter_detail_cover)
        mChapterTitleTv = findViewById(R.id.id_audio_chapter_detail_title)
        mAuthorHeadIv = findViewById(R.id.id_audio_chapter_detail_author_head)
        mAudioTitleTv = findViewById(R.id.id_audio_chapter_detail_audio_title)
        mAuthorNameTv = findViewById(R.id.id_audio_chapter_detail_author_name)
        mToAudioLayout = findViewById(R.id.id_audio_chapter_detail_go_back)
        mChapterPlayLayout = findViewById(R.id.id_audio_chapter_detail_play_layout)
        mChapterPlayIv = findViewById(R.id.id_audio_chapter_detail_play_iv)
        mChapterTitleTv2 = findViewById(R.id.id_audio_chapter_detail_chapter_title)
        mPlayTimeAndTitleIv = findViewById(R.id.id_audio_chapter_detail_chapter_time_and_title)
        mChapterDescTv = findViewById(R.id.id_audio_chapter_detail_chapter_desc)

        // Starts the play icon in its selected state.
        mChapterPlayIv.isSelected = true
        mBackIv.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
        // The share icon gets a click listener but is then hidden.
        ZytHelper.gone(mShareIv)
        mToAudioLayout.setOnClickListener(this)
        mChapterPlayLayout.setOnClickListener(this)
    }

    /**
     * Reads "audio_chapter_id" from the launch extras and requests the chapter detail; the
     * response arrives through mApiResp.
     */
    override fun loadData() {
        val intent = intent
        val bundle = intent.extras
        // With no extras at all, shows a toast and closes the screen, and no request is made.
        if (bundle == null) {
            ZytHelper.toastLong("数据不存在")
            finish()
            return
        }

        val audioChapterId = bundle.getString("audio_chapter_id")
        // TextUtils.isEmpty treats null as empty, so the non-null assertion below cannot fail.
        if (TextUtils.isEmpty(audioChapterId)) {
            ZytHelper.toastLong("数据不存在")
            finish()
            return
        }
        ZytApi.getAudioChapterDetail(audioChapterId!!, mApiResp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies this screen's layout after the base class's onCreate has run.
        setView(R.layout.layout_audio_chapter_detail_act)
    }
}
