/*
 * Wraps the Aliyun VOD player view so a screen can play a video by its resource id, video id and
 * type. play stores those three values and requests a play voucher. The success callback passes
 * the returned video id and play auth to playSetting, which builds the auth info and wires
 * listeners that start playback when prepared, request a new voucher on replay and report progress
 * to the server. Callers can register a listener that runs after each voucher succeeds, and call
 * updatePlayerViewMode after orientation changes to toggle fullscreen window flags.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.alivc.player.VcPlayerLog
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.calrenor.health.treatment.entity.ZytPlayVocher
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPlayHelper

class ZytPlayView : AliyunVodPlayerView {

    private val TAG = "ZytPlayView"
    /**
     * Kept from the last play call so replay can request a new voucher and progress reports can
     * name the video.
     */
    private var mVideoResId = ""
    private var mVideoId = ""
    private var mVideoType = ""
    /**
     * Used as the player title; when empty, a single space is set instead.
     */
    private var mVideoName = ""

    private var mOnPlayReqSuccessListener: OnPlayReqSuccessListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ZytLog.e(TAG, "AliyunPlayerSDKVersion=${getSDKVersion()}")
        enableNativeLog()
        // Keeps the screen awake for as long as the view is shown.
        keepScreenOn = true
        setTheme(Theme.Orange)
        setTitleBarCanShow(true)
    }

    fun onBackClick() {
        onPageBack()
    }

    fun play(vrid: String, vid: String, vtype: String) {
        mVideoResId = vrid
        mVideoId = vid
        mVideoType = vtype
        // Playback does not start here; it begins only after mApiResp receives a voucher and
        // playSetting runs.
        ZytApi.getPlayVocher(vrid, vid, vtype, mApiResp)

    }

    /**
     * 重置
     */
    fun reset() {
        // Only a playing video is stopped; a paused or idle player is left as it is.
        if (isPlaying) {
            onStop()
        }
    }


    private fun isStrangePhone(): Boolean {
        // Kotlin's && binds tighter than ||, so V4 and m1metal match only together with their
        // listed manufacturers, while the other devices match on device name alone.
        return (Build.DEVICE.equals("mx5", ignoreCase = true) || Build.DEVICE.equals("Redmi Note2", ignoreCase = true)
                || Build.DEVICE.equals("Z00A_1", ignoreCase = true) || Build.DEVICE.equals("hwH60-L02", ignoreCase = true)
                || Build.DEVICE.equals("hermes", ignoreCase = true) || Build.DEVICE.equals("V4", ignoreCase = true)
                && Build.MANUFACTURER.equals("Meitu", ignoreCase = true) || Build.DEVICE.equals("m1metal", ignoreCase = true)
                && Build.MANUFACTURER.equals("Meizu", ignoreCase = true)).also {
            VcPlayerLog.e("lfj1115 ", " Build.Device = ${Build.DEVICE} , isStrange = $it")
        }
    }

    /**
     * 播放设置
     */
    private fun playSetting(videoId: String, playAuth: String) {
        AliyunVodPlayer.getSDKVersion()
        val alivcPVBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
        alivcPVBuilder.setVid(videoId)
        alivcPVBuilder.setPlayAuth(playAuth)
        if (TextUtils.isEmpty(mVideoName)) {
            alivcPVBuilder.setTitle(" ")
        } else {
            alivcPVBuilder.setTitle(mVideoName)
        }
        alivcPVBuilder.setQuality("FD")
        setAuthInfo(alivcPVBuilder.build())

        // Playback starts on its own once the source is prepared, so no separate start call is
        // needed after play.
        setOnPreparedListener {
            start()
        }
        setOnCompletionListener {
            ZytLog.e(TAG, "setOnCompletionListener")
        }
        setOnFirstFrameStartListener {
            ZytLog.e(TAG, "setOnFirstFrameStartListener")
        }

        setOnChangeQualityListener(object : IAliyunVodPlayer.OnChangeQualityListener {
            override fun onChangeQualitySuccess(finalQuality: String) {
                ZytLog.e(TAG, "setOnChangeQualityListener")
            }

            override fun onChangeQualityFail(code: Int, msg: String) {
                ZytLog.e(TAG, "setOnChangeQualityListener")
            }
        })

        setOnErrorListener { what, extra, msg ->
            ZytLog.e(TAG, "setOnErrorListener")
        }

        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View, child: View) {
                ZytLog.e(TAG, "setOnHierarchyChangeListener")
            }

            override fun onChildViewAdded(parent: View, child: View) {
                ZytLog.e(TAG, "setOnHierarchyChangeListener")
            }
        })

        setOnStoppedListener {
            ZytLog.e(TAG, "setOnStoppedListener")
        }

        setOnCircleStartListener {
            ZytLog.e(TAG, "setOnCircleStartListener")
        }

        setOnRePlayListener {
            ZytLog.e(TAG, "setOnRePlayListener")
            // Replay fetches a fresh voucher with the stored ids rather than reusing the old play
            // auth.
            play(mVideoResId, mVideoId, mVideoType)
        }

        setOnReportPlayProgressListener { progress, percent ->
            ZytLog.e(TAG, "setOnReportPlayProgressListener")
            // Every progress event from the player becomes an addPlayRecord request; results other
            // than success are ignored.
            reportPlayProgress(progress, percent)
        }

    }

    interface OnPlayReqSuccessListener {
        fun playReqSuccess(videoId: String)
    }

    fun setOnPlayReqSuccessListener(listener: OnPlayReqSuccessListener) {
        mOnPlayReqSuccessListener = listener
    }

    /**
     * 上报播放进度
     */
    private fun reportPlayProgress(progress: Int, percent: Int) {
        ZytApi.addPlayRecord(mVideoType, mVideoResId, mVideoId, "$progress", "$percent", object : IZytApiResp<String> {
            override fun success(data: String) {
                ZytLog.d(TAG, "上报播放进度成功，progress==$progress，percent==$percent")
            }

            override fun empty(msg: String) {
            }

            override fun fail(t: Throwable) {
            }

            override fun onFinally() {
            }

        })
    }

    private fun toPlay(resp: ZytPlayVocher) {
        val videoId = resp.videoId
        val playAuth = resp.playAuth
        // A voucher missing either value cannot build auth info, so the user is told the video is
        // unavailable and nothing is played.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(playAuth)) {
            ZytHelper.toastShort("对不起，视频资源不存在！")
            return
        }
        // The !! assertions hold because the emptiness check above also rejects null.
        playSetting(videoId!!, playAuth!!)
    }


    private val mApiResp = object : IZytApiResp<ZytPlayVocher> {
        override fun success(data: ZytPlayVocher) {
            // ZytPlayHelper.closePlayView runs before the new source is configured.
            ZytPlayHelper.closePlayView()
            toPlay(data)
            // The listener receives the id that was passed to play, not the id inside the voucher.
            mOnPlayReqSuccessListener?.playReqSuccess(mVideoId)
        }

        override fun empty(msg: String) {
        }

        // A failure with no message shows no toast.
        override fun fail(t: Throwable) {
            t.message?.let {
                ZytHelper.toastShort(it)
            }
        }

        override fun onFinally() {
        }
    }

    /**
     * 保证全屏的时候修改为全屏的模式
     */
    fun updatePlayerViewMode(window: Window) {
        // Portrait restores the status bar and normal system UI. Landscape goes immersive unless
        // isStrangePhone matches. Both branches stretch the view to fill its parent.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            // The cast requires the parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isStrangePhone()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

}
