/*
 * A playback bar view that shows the loaded audio chapter's teacher image, title and teacher name,
 * and drives an embedded ZytPlayView. setData loads a chapter, and resets the player only when the
 * chapter actually changes. The play button and changePlayState go through dealPlay or changeAudio
 * to start, resume or pause the player. The play icon's selected state is the bar's own paused
 * flag: selected means the play icon is shown and playback is not running. After the first start,
 * a self-reposting main-thread Runnable refreshes the time text once a second until reset removes
 * it.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import core.common.base.util.DurationFormatter

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.calrenor.health.treatment.ui.act.ZytAudioPlayAct
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytPlayHelper

/**
 * 类描述：播放bar
 *
 */
class ZytPlayBar : FrameLayout, Runnable {

    private lateinit var mTitleTv: TextView
    private lateinit var mTimeAndAuthorTv: TextView
    private lateinit var mHeadIv: ZytRoundImage
    private lateinit var mPlayIv: ImageView
    private lateinit var mCloseIv: ImageView

    private lateinit var mPlayView: ZytPlayView
    private var mData: ZytAudioChapterDetail? = null

    /**
     * True when setData replaced an earlier chapter. The next start must then call play() for the
     * new audio instead of resuming the old one.
     */
    private var hasSwitchAudio = false
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Guards against posting the Runnable twice. updatePlayTime re-posts itself, so a second post
     * would make a second, parallel refresh loop.
     */
    private var hasStartTimer = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here, so initView runs exactly once whichever constructor
     * is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_play_bar, this)
        mHeadIv = root.findViewById(R.id.id_play_bar_head)
        mTitleTv = root.findViewById(R.id.id_play_bar_title)
        mTimeAndAuthorTv = root.findViewById(R.id.id_play_bar_time_and_audio_title)
        mPlayIv = root.findViewById(R.id.id_play_bar_play)
        mCloseIv = root.findViewById(R.id.id_play_bar_close)
        mPlayView = root.findViewById(R.id.id_play_bar_play_view)

        mPlayView.setOnPlayReqSuccessListener(object : ZytPlayView.OnPlayReqSuccessListener {
            override fun playReqSuccess(videoId: String) {

            }
        })

        // The audio screen opens only when a chapter is loaded and a current activity exists. It
        // receives both the chapter id and the parcelable detail.
        root.setOnClickListener {
            // 跳转到音频播放界面
            if (mData != null && context != null && ZytApp.ins.curAct != null) {
                val bundle = Bundle()
                bundle.putString("audio_chapter_id", mData!!.chapterId)
                bundle.putParcelable("audio_chapter_detail", mData)
                ZytUIHelper.startAudioPlayAct(ZytApp.ins.curAct, ZytAudioPlayAct::class.java, bundle)
            }
        }

        // 播放
        mPlayIv.setOnClickListener(mClickListener)

        // 关闭
        mCloseIv.setOnClickListener(mClickListener)

        // Sets the initial icon from whatever state the player already has.
        updatePlayState()
    }

    private val mClickListener = OnClickListener { v ->
        when (v.id) {
            R.id.id_play_bar_play -> {
                dealPlay()
            }
            // reset runs before mData is cleared, so the timer is removed before a tick could read
            // a null mData. The bar is removed from the layout only if a current activity exists.
            R.id.id_play_bar_close -> {
                reset()
                mData = null

                if (ZytApp.ins.curAct != null) {
                    ZytPlayHelper.closePlayBar(ZytApp.ins.curAct!!.getContentLayout())
                    ZytPlayHelper.setShowPlayBar(false)
                }
            }
        }
    }

    /**
     * Idle, Stopped, Paused and Prepared all show the play icon. For any other state the icon is
     * deselected only when the player is playing or in Started; otherwise it is left as it was.
     */
    private fun updatePlayState() {
        val state = mPlayView.playerState
        when {
            state == IAliyunVodPlayer.PlayerState.Idle || state == IAliyunVodPlayer.PlayerState.Stopped -> {
                mPlayIv.isSelected = true
            }
            state != IAliyunVodPlayer.PlayerState.Paused && state != IAliyunVodPlayer.PlayerState.Prepared -> if (mPlayView.isPlaying) {
                mPlayIv.isSelected = false
            } else {
                if (state == IAliyunVodPlayer.PlayerState.Started || mPlayView.isPlaying) {
                    mPlayIv.isSelected = false
                }
            }
            else -> mPlayIv.isSelected = true
        }
    }

    /**
     * The icon is read before it is flipped. Selected means "start": a fresh play() runs after
     * Idle, Stopped or a chapter switch, otherwise the player resumes. Not selected means "pause".
     * Even a pause starts the timer if it is not yet running.
     */
    private fun dealPlay() {
        val state = mPlayView.playerState
        if (mPlayIv.isSelected) {
            // 开始播放
            mPlayIv.isSelected = false
            if (state == IAliyunVodPlayer.PlayerState.Idle || state == IAliyunVodPlayer.PlayerState.Stopped || hasSwitchAudio) {
                // 说明还没开始播放
                hasSwitchAudio = false
                if (mData != null) {
                    play()

                    if (!hasStartTimer) {
                        mHandler.postDelayed(this, 1000)
                        hasStartTimer = true
                    }
                }
            } else {
                if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared || mPlayView.isPlaying) {
                    // 播放
                    mPlayView.start()
                    if (!hasStartTimer) {
                        mHandler.postDelayed(this, 1000)
                        hasStartTimer = true
                    }
                }
            }
        } else {
            // 暂停
            mPlayIv.isSelected = true
            if (state == IAliyunVodPlayer.PlayerState.Started || mPlayView.isPlaying) {
                mPlayView.pause()

                if (!hasStartTimer) {
                    mHandler.postDelayed(this, 1000)
                    hasStartTimer = true
                }
            }
        }
    }

    private fun play() {
        // Callers check mData first. The fixed third argument is passed as it stands.
        mPlayView.play(mData?.audioId!!, mData!!.chapterId, "9")
    }

    private fun reset() {
        if (hasStartTimer) {
            // Stops the refresh loop before resetting the player.
            mHandler.removeCallbacks(this)
            hasStartTimer = false
        }
        mPlayView.reset()
    }

    override fun run() {
        updatePlayTime()
    }

    private fun updatePlayTime() {
        // Each tick writes "position/duration  teacher" and schedules the next tick one second
        // later.
        mTimeAndAuthorTv.text = "${getPlayTime()}  ${mData!!.teacherName}"
        mHandler.postDelayed(this, 1000)
    }

    fun setData(data: ZytAudioChapterDetail) {
        updatePlayState()

        // Setting the same chapter again returns early, so the player keeps its position.
        if (mData != null && data.chapterId == mData!!.chapterId) {
            hasSwitchAudio = false
            return
        }

        // False on the first load and true when replacing a chapter. Example: A is loaded and B is
        // set, so the flag becomes true and the next start plays B.
        hasSwitchAudio = mData != null

        reset()
        mData = data
        if (data != null) {
            ZytImage.loadImage(context, data.teacherHeadImg, mHeadIv)
            mTitleTv.text = data.chapterName
            mTimeAndAuthorTv.text = data.teacherName

            // 记录正在学习的音频章节
            object : Thread() {
                override fun run() {
                    ZytPlayHelper.recordLearningAudio(mData!!.chapterId, mData!!.audioId)
                }
            }.start()
        }
    }

    fun getCurAudioChapterId(): String {
        // Returns an empty string when no chapter is loaded.
        return if (mData == null) {
            ""
        } else {
            mData!!.chapterId
        }
    }

    fun isPlaying(): Boolean {
        return mPlayView.isPlaying
    }

    fun changePlayState(state: Boolean) {
        // dealPlay reads the icon, so state true means start and false means pause. With a pending
        // switch, the state is overridden and the new chapter plays.
        mPlayIv.isSelected = state
        if (hasSwitchAudio) {
            changeAudio()
        } else {
            dealPlay()
        }
    }

    private fun changeAudio() {
        // 切换动作
        mPlayIv.isSelected = false
        hasSwitchAudio = false

        if (mData != null) {
            play()
            if (!hasStartTimer) {
                mHandler.postDelayed(this, 1000)
                hasStartTimer = true
            }
        }
    }

    fun getPlayTime(): String {
        if (mPlayView.mediaInfo != null) {
            // Returns an empty string until the player has media info.
            return DurationFormatter.format(mPlayView.currentPosition) + "/" + DurationFormatter.format(mPlayView.mediaInfo.duration)
        }
        return ""
    }

    fun getPlayProgress(): Int {
        if (mPlayView.mediaInfo != null) {
            // Float division keeps fractions. Example: position 30000 of duration 120000 gives 25.
            return (mPlayView.currentPosition.toFloat() / mPlayView.mediaInfo.duration * 100).toInt()
        }
        return 0
    }

    fun getPlayState(): Boolean {
        // True while the play icon is shown, meaning playback is not running.
        return mPlayIv.isSelected
    }

    /**
     * Clears the chapter and stops the timer and player, but leaves the bar on screen.
     */
    fun resetPlayView() {
        mData = null
        reset()
    }
}
