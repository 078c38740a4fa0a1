/*
 * Shows one audio chapter with its playback controls and keeps them in step with ZytPlayHelper.
 * loadData takes the chapter from the intent extras, shows it at once and asks ZytApi for its
 * course, whose chapter list is then kept in mAudioDetail. Previous and next find the current
 * chapter's index in that list and request the neighbouring chapter; mChapterApiResp swaps it into
 * mChapterDetail, redraws the views and restarts the play bar. The activity is also its own
 * Runnable, reposted every second to copy the play time and progress into the views.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.calrenor.health.treatment.entity.ZytAudioDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytPlayHelper
import com.calrenor.health.treatment.util.ZytScreen

/**
 * Runnable is implemented so that run can be posted on mHandler as the once-a-second refresh of
 * time and progress.
 */
class ZytAudioPlayAct : ZytBaseAct(), Runnable {

    /**
     * Stays null until getAudioDetail succeeds, and while it is null getCurChatpterPos returns -1,
     * so previous and next only show a toast.
     */
    private var mAudioDetail: ZytAudioDetail?=null
    /**
     * Comes first from the intent and is then replaced by every chapter response; the rest of the
     * code uses !! on it once loadData has got past its null check.
     */
    private var mChapterDetail: ZytAudioChapterDetail? = null

    /**
     * Only success stores anything, and it only sets the field without touching views; if the
     * result is empty or fails, mAudioDetail stays null.
     */
    private val mAudioApiResp = object : IZytApiResp<ZytAudioDetail> {
        override fun success(data: ZytAudioDetail) {
            mAudioDetail = data
        }

        override fun empty(msg: String) {

        }

        override fun fail(t: Throwable) {

        }

        override fun onFinally() {

        }
    }

    /**
     * The view and play-bar work goes through runOnUiThread so that it runs on the main thread,
     * whichever thread delivers the callback.
     */
    private val mChapterApiResp = object : IZytApiResp<ZytAudioChapterDetail> {
        override fun success(data: ZytAudioChapterDetail) {
            mChapterDetail = data
            runOnUiThread {
                updateView()
                // This add, start and hide sequence is the same one the play button runs, here
                // applied to the chapter that has just arrived.
                ZytPlayHelper.apply {
                    addPlayBar(getContentLayout())
                    startPlayBar(mChapterDetail!!)
                    hidePlayBar()
                    // A newly loaded chapter is set up in the paused state, and a chapter that
                    // replaces another starts playing; the play icon takes the bar's state.
                    changPlayState(false)
                    mAudioPlayIv.isSelected = getPlayerState()
                }
            }
        }

        override fun empty(msg: String) {

        }

        override fun fail(t: Throwable) {
        }

        override fun onFinally() {

        }
    }

    init {
        // Runs during construction, so the flag is set before onCreate calls setView.
        setHasTitlebar(false)
    }

    //关闭按钮
    private lateinit var mCloseIv: ImageView

    //分享按钮
    private lateinit var mShareIv: ImageView

    //标题
    private lateinit var mAudioTitleTv: TextView

    //音频作者
    private lateinit var mAudioAuthorTv: TextView

    //音频封面
    private lateinit var mAudioCoverIv: ZytRoundImage

    //播放进度
    private lateinit var mPlayPrgressBar: ProgressBar

    //播放时间
    private lateinit var mPlayTimeTv: TextView

    //音频章节列表
    private lateinit var mAudioListIv: ImageView

    //上一节
    private lateinit var mLastAudioIv: ImageView

    //下一节
    private lateinit var mNextAudioIv: ImageView

    //播放控制
    private lateinit var mAudioPlayIv: ImageView

    //音频章节详情
    private lateinit var mAudioDetailIv: ImageView

    //音频作者头像
    private lateinit var mAudioAuthorHeadIv: ImageView

    //音频课程名
    private lateinit var mAudioCourseTitleTv: TextView

    //音频讲课老师昵称
    private lateinit var mAudioAuthorTv2: TextView

    //直接到音频课程详情
    private lateinit var mToAudioCourseLayout: LinearLayout


    //获取当前音频的序号
    private fun getCurChatpterPos(): Int {
        //没有音频章节
        if (mAudioDetail == null || mAudioDetail!!.audioChapterList.isEmpty()) return -1
        // Matches on chapterId with a linear scan; with list ids [a, b, c] and current chapter b
        // the result is 1, and an id missing from the list gives -1.
        for (i in 0 until mAudioDetail!!.audioChapterList.size) {
            if (mChapterDetail!!.chapterId == mAudioDetail!!.audioChapterList[i].chapterId) {
                return i
            }
        }
        return -1
    }

    //上一节
    private fun playLast() {
        var curPos = getCurChatpterPos()
        //没有上一节
        if (curPos <= 0) {
            ZytHelper.toastShort("找不到上一节内容!")
            return
        }
        // The pre-decrement picks the previous index, so from position 2 it requests the chapter
        // at index 1.
        ZytApi.getAudioChapterDetail(mAudioDetail!!.audioChapterList[--curPos].chapterId!!, mChapterApiResp)
    }

    //下一节
    private fun playNext() {
        var curPos = getCurChatpterPos()
        //没有下一节
        if (curPos < 0 || curPos >= mAudioDetail!!.audioChapterList.size - 1) {
            ZytHelper.toastShort("找不到下一节内容!")
            return
        }
        ZytApi.getAudioChapterDetail(mAudioDetail!!.audioChapterList[++curPos].chapterId!!, mChapterApiResp)
    }

    /**
     * updateView writes to these lateinit views, so they must be bound before loadData runs it.
     */
    override fun initView() {
        mCloseIv = findViewById(R.id.id_audio_play_act_close)
        mShareIv = findViewById(R.id.id_audio_play_act_share)
        mAudioTitleTv = findViewById(R.id.id_audio_play_act_title)
        mAudioAuthorTv = findViewById(R.id.id_audio_play_act_author)
        mAudioCoverIv = findViewById(R.id.id_audio_play_act_cover)
        mPlayPrgressBar = findViewById(R.id.id_audio_play_act_play_progress)

        mPlayTimeTv = findViewById(R.id.id_audio_play_act_play_time)

        mAudioListIv = findViewById(R.id.id_audio_play_act_chapter_list)
        mLastAudioIv = findViewById(R.id.id_audio_play_act_chapter_last)
        mNextAudioIv = findViewById(R.id.id_audio_play_act_chapter_next)

        mAudioPlayIv = findViewById(R.id.id_audio_play_act_play)
        mAudioDetailIv = findViewById(R.id.id_audio_play_act_chapter_detail)

        mAudioAuthorHeadIv = findViewById(R.id.id_audio_play_act_author_head)
        mAudioCourseTitleTv = findViewById(R.id.id_audio_chapter_detail_audio_title)
        mAudioAuthorTv2 = findViewById(R.id.id_audio_chapter_detail_author_name)
        mToAudioCourseLayout = findViewById(R.id.id_audio_chapter_detail_to_course)

        // Every listener is this activity, and clicks are told apart by view id in click.
        mCloseIv.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
        mAudioListIv.setOnClickListener(this)
        mLastAudioIv.setOnClickListener(this)
        mNextAudioIv.setOnClickListener(this)
        mAudioDetailIv.setOnClickListener(this)
        mAudioPlayIv.setOnClickListener(this)
        mToAudioCourseLayout.setOnClickListener(this)

        ZytHelper.gone(mShareIv)

        //设置播放状态
        mAudioPlayIv.isSelected = ZytPlayHelper.getPlayerState()

        // Starts the refresh loop; each run reposts itself.
        mHandler.postDelayed(this, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_audio_play_act)
    }

    override fun loadData() {
        val bundle = intent.extras
        if (bundle == null) {
            ZytHelper.toastLong("音频资源不存在")
            finish()
            return
        }

        // The chapter comes as a Parcelable under "audio_chapter_detail", and a missing bundle or
        // value closes the screen.
        mChapterDetail = bundle.getParcelable("audio_chapter_detail")
        if (mChapterDetail == null) {
            ZytHelper.toastLong("音频资源不存在")
            finish()
            return
        }
        ZytApi.getAudioDetail(mChapterDetail!!.audioId, mAudioApiResp)
        // The views are filled straight away from the intent data without waiting for the course
        // request.
        updateView()
    }

    private fun updateView() {
        mAudioTitleTv.text = mChapterDetail!!.chapterName
        mAudioAuthorTv.text = mChapterDetail!!.teacherName
        // The chapter image is used unless TextUtils.isEmpty reports it null or empty, in which
        // case the course image is used.
        ZytImage.loadImage(this,
                if (TextUtils.isEmpty(mChapterDetail!!.chapterImg)) mChapterDetail!!.audioImg
                else mChapterDetail!!.chapterImg
                , mAudioCoverIv)

        ZytImage.loadImage(this, mChapterDetail!!.teacherHeadImg, mAudioAuthorHeadIv)
        mAudioCourseTitleTv.text = mChapterDetail!!.audioName
        mAudioAuthorTv2.text = mChapterDetail!!.teacherName
    }

    /**
     * Each navigation branch finishes this screen after starting the target, and the chapter-list
     * and to-course branches both open ZytAudioDetailAct with the same audio_id.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_audio_play_act_close -> finish()
            R.id.id_audio_play_act_share -> {
                ZytHelper.toastLong("分享")
            }
            R.id.id_audio_play_act_chapter_detail -> {
                val b = Bundle()
                b.putString("audio_chapter_id", mChapterDetail!!.chapterId)
                ZytUIHelper.start(this, ZytAudioChapterDetailAct::class.java, b)
                finish()
            }
            R.id.id_audio_chapter_detail_to_course -> {
                val b = Bundle()
                b.putString("audio_id", mChapterDetail!!.audioId)
                ZytUIHelper.start(this, ZytAudioDetailAct::class.java, b)
                finish()
            }
            R.id.id_audio_play_act_chapter_list -> {
                val b = Bundle()
                b.putString("audio_id", mChapterDetail!!.audioId)
                ZytUIHelper.start(this, ZytAudioDetailAct::class.java, b)
                finish()
            }
            R.id.id_audio_play_act_play -> {
                ZytPlayHelper.apply {
                    addPlayBar(getContentLayout())
                    startPlayBar(mChapterDetail!!)
                    hidePlayBar()
                    // The current selected flag is passed to changPlayState before the icon flips,
                    // so a selected icon passes true and is then shown unselected.
                    changPlayState(mAudioPlayIv.isSelected)
                    mAudioPlayIv.isSelected = !mAudioPlayIv.isSelected
                }
            }
            R.id.id_audio_play_act_chapter_last -> playLast()

            R.id.id_audio_play_act_chapter_next -> playNext()
        }
        return false
    }

    /*
    * 底部推出动画
    * */
    override fun finish() {
        super.finish()
        // Applies on every finish, including the ones in loadData and click, with no enter
        // animation and the given exit animation.
        overridePendingTransition(0, R.anim.audio_play_act_close)
    }

    override fun run() {
        // The time label is made visible once the helper reports a non-empty time, and it is never
        // hidden here.
        if (ZytPlayHelper.getPlayTime().isNotEmpty()) {
            ZytHelper.visible(mPlayTimeTv)
        }

        mPlayTimeTv.text = ZytPlayHelper.getPlayTime()
        //计算横向偏移
        val dx = 280 * (ZytPlayHelper.getPlayProgress() / 100f)
        mPlayTimeTv.translationX = ZytScreen.dp2px(dx)
        mPlayPrgressBar.progress = ZytPlayHelper.getPlayProgress()
        mHandler.postDelayed(this, 1000)
    }
}
