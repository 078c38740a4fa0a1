/*
 * Full-screen-capable activity that plays one video, either from a local path passed in the intent
 * or through a play credential fetched from the server. onCreate reads the intent extras, inflates
 * the layout and calls initView, which configures the player view and picks the path: a non-empty
 * video path goes straight to toPlayVideoUrl, otherwise requestPlayAuth calls ZytApi, whose
 * success callback flows through toPlay into playSetting. Both paths register a prepared listener
 * that starts playback. The lifecycle methods pause and resume the player through the shared
 * mStoppedOnStop flag, and orientation-dependent system UI flags are reapplied on resume, focus
 * and configuration changes.
 */
package com.calrenor.health.treatment.ui.act

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.alivc.player.VcPlayerLog
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytPlayVocher
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog

class ZytPlayAct : Activity(), View.OnClickListener {

    companion object {
        private const val TAG = "ZytPlayAct"
    }

    private lateinit var mPlayerView: AliyunVodPlayerView
    /**
     * Filled from intent extras in initIntent; becomes null when an extra is absent, so the
     * empty-string initial values do not survive onCreate.
     */
    private var mVideoResId: String? = ""
    private var mVideoId: String? = ""
    private var mVideoType: String? = ""
    private var mVideoName: String? = ""
    /**
     * A non-empty value selects local-source playback in initView; null or empty falls back to the
     * server credential flow.
     */
    private var mVideoPath: String? = ""
    /**
     * Set only when onStop actually stopped a playing player, so onResume knows to resume even
     * though isPlaying now reports false; onResume clears it once consumed.
     */
    private var mStoppedOnStop = false

    private fun initIntent() {
        mVideoResId = intent.getStringExtra("video_res_id")
        mVideoId = intent.getStringExtra("video_id")
        mVideoType = intent.getStringExtra("video_type")
        mVideoName = intent.getStringExtra("video_name")
        mVideoPath = intent.getStringExtra("video_path")
    }

    /**
     * Compares Build.DEVICE case-insensitively against a fixed list of device names, two of which
     * also require a matching Build.MANUFACTURER; a true result makes landscape mode skip the
     * fullscreen and immersive flags. For example DEVICE "V4" with a manufacturer other than Meitu
     * returns false.
     */
    private fun isStrangePhone(): Boolean {
        var strange = false
        val board = Build.DEVICE
        if ("mx5".equals(board, ignoreCase = true)) {
            strange = true
        } else if ("Redmi Note2".equals(board, ignoreCase = true)) {
            strange = true
        } else if ("Z00A_1".equals(board, ignoreCase = true)) {
            strange = true
        } else if ("hwH60-L02".equals(board, ignoreCase = true)) {
            strange = true
        } else if ("hermes".equals(board, ignoreCase = true)) {
            strange = true
        } else if ("V4".equals(board, ignoreCase = true) && "Meitu".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
        ) {
            strange = true
        } else if ("m1metal".equals(board, ignoreCase = true) && "Meizu".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
        ) {
            strange = true
        }
        // Logged through the player SDK's own logger on every call, which happens on each
        // landscape mode update.
        VcPlayerLog.e(
            "tag1115 ", " Build.Device = " + board + " , isStrange = " + strange
        )
        return strange
    }

    /**
     * Called only from toPlay once both the id and credential are non-empty; builds the credential
     * source, hands it to the view, then registers error-level listeners.
     */
    private fun playSetting(videoId: String, playAuth: String) {
        // 获取SDK版本号
        val sdkVersion = AliyunVodPlayer.getSDKVersion()
        ZytLog.d(TAG, ">>>sdkVersion=$sdkVersion")
        // AliyunPlayAuth设置方式
        val aliyunPlayAuthBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
        // vid视频id/playAuth视频凭证/title视频名称

        aliyunPlayAuthBuilder.setVid(videoId)
        aliyunPlayAuthBuilder.setPlayAuth(playAuth)
        // Without a name extra the title falls back to a single space, the same title the
        // local-path source uses.
        if (!TextUtils.isEmpty(mVideoName)) {
            aliyunPlayAuthBuilder.setTitle(mVideoName)
        } else {
            aliyunPlayAuthBuilder.setTitle(" ")
        }
        aliyunPlayAuthBuilder.setQuality("FD")
        val aliyunPlayAuth = aliyunPlayAuthBuilder.build()
        // 传入AliyunPlayAuth参数
        mPlayerView.setAuthInfo(aliyunPlayAuth)
        // 准备完成监听器，准备完成之后开始播放视频
        mPlayerView.setOnPreparedListener {
            mPlayerView.start()
        }
        // 播放完成监听器
        mPlayerView.setOnCompletionListener {
            ZytLog.e(TAG, "setOnCompletionListener")
            // In the credential path a finished video closes the screen; the local-path variant
            // only logs on completion.
            this@ZytPlayAct.finish()
        }
        mPlayerView.setOnFirstFrameStartListener(FirstFrameLogListener)
        // 视频清晰度切换完成回调
        mPlayerView.setOnChangeQualityListener(object : IAliyunVodPlayer.OnChangeQualityListener {
            override fun onChangeQualitySuccess(finalQuality: String) {
                ZytLog.e(TAG, "setOnCompletionListener")
            }

            override fun onChangeQualityFail(code: Int, msg: String) {
                ZytLog.e(TAG, "setOnCompletionListener")
            }
        })
        // 视频播放出错回调
        mPlayerView.setOnErrorListener(ErrorLogListener)

        // Only logs when child views are added to or removed from the player view.
        mPlayerView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                ZytLog.e(TAG, "setOnHierarchyChangeListener")
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                ZytLog.e(TAG, "setOnHierarchyChangeListener")
            }
        })
        mPlayerView.setOnStoppedListener(StoppedLogListener)
        mPlayerView.setOnCircleStartListener(CircleStartLogListener)
        // A successful replay fetches a fresh credential and runs playSetting again, which
        // re-registers every listener on the same view.
        mPlayerView.setOnRePlayListener(object : IAliyunVodPlayer.OnRePlayListener {
            override fun onReplaySuccess() {
                requestPlayAuth()
            }
        })
    }

    /**
     * Needs the resource id, video id and type; if any is null or empty it shows a toast and
     * closes instead of calling the API. The !! assertions below cannot throw because
     * TextUtils.isEmpty returns true for null.
     */
    private fun requestPlayAuth() {
        if (TextUtils.isEmpty(mVideoResId) || TextUtils.isEmpty(mVideoId) || TextUtils.isEmpty(mVideoType)) {
            ZytHelper.toastLong("参数有误！")
            finish()
            return
        }
        ZytApi.getPlayVocher(mVideoResId!!, mVideoId!!, mVideoType!!, mApiResp)
    }

    /**
     * Single callback object for getPlayVocher; as a property initializer it is created at
     * construction, before onCreate can reach requestPlayAuth.
     */
    private val mApiResp = object : IZytApiResp<ZytPlayVocher> {

        override fun success(data: ZytPlayVocher) {
            toPlay(data)
        }

        // The toast and finish happen only when the throwable carries a non-null message;
        // otherwise nothing is shown and the activity stays open.
        override fun fail(t: Throwable) {
            t.message?.let {
                ZytHelper.toastShort(it)
                finish()
            }
        }

        // An empty response changes nothing, so the player is left without a source.
        override fun empty(msg: String) {
        }

        override fun onFinally() {
        }
    }

    /**
     * A missing or empty video id or credential shows a toast and closes; isNullOrEmpty
     * smart-casts both values to non-null String for playSetting.
     */
    private fun toPlay(resp: ZytPlayVocher) {
        val videoId = resp.videoId
        val playAuth = resp.playAuth
        if (videoId.isNullOrEmpty() || playAuth.isNullOrEmpty()) {
            ZytHelper.toastShort("对不起，视频资源不存在！")
            finish()
        } else {
            playSetting(videoId, playAuth)
        }
    }

    /**
     * Plays the given path as a local source with a blank title and registers debug-level
     * listeners; a successful replay re-enters this method with the same path, re-registering all
     * of them.
     */
    private fun toPlayVideoUrl(b: String) {
        val aliyunLocalSourceBuilder = AliyunLocalSource.AliyunLocalSourceBuilder()
        aliyunLocalSourceBuilder.setSource(b)
        aliyunLocalSourceBuilder.setTitle(" ")
        val aliyunLocalSource = aliyunLocalSourceBuilder.build()
        // 传入源，开始播放
        mPlayerView.setLocalSource(aliyunLocalSource)
        // 准备完成监听器，准备完成之后开始播放视频
        mPlayerView.setOnPreparedListener {
            mPlayerView.start()
        }
        // 播放完成监听器
        mPlayerView.setOnCompletionListener(CompletionDebugListener)
        mPlayerView.setOnFirstFrameStartListener(FirstFrameDebugListener)
        // 视频清晰度切换完成回调
        mPlayerView.setOnChangeQualityListener(object : IAliyunVodPlayer.OnChangeQualityListener {
            override fun onChangeQualitySuccess(finalQuality: String) {
                ZytLog.d(TAG, "setOnCompletionListener")
            }

            override fun onChangeQualityFail(code: Int, msg: String) {
                ZytLog.d(TAG, "setOnCompletionListener")
            }
        })
        // 视频播放出错回调
        mPlayerView.setOnErrorListener(ErrorDebugListener)
        mPlayerView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                ZytLog.d(TAG, "setOnHierarchyChangeListener")
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                ZytLog.d(TAG, "setOnHierarchyChangeListener")
            }
        })
        mPlayerView.setOnStoppedListener(StoppedDebugListener)
        mPlayerView.setOnCircleStartListener(CircleStartDebugListener)
        mPlayerView.setOnRePlayListener(object : IAliyunVodPlayer.OnRePlayListener {
            override fun onReplaySuccess() {
                toPlayVideoUrl(b)
            }
        })
    }

    /**
     * Portrait clears the fullscreen flag and shows the system bars; landscape hides the status
     * and navigation bars in sticky immersive mode unless isStrangePhone matches. Both branches
     * make the player match its parent in width and height, and the cast requires the player's
     * layout params to be LinearLayout.LayoutParams. Other orientation values change nothing.
     */
    private fun updatePlayerViewMode() {
        val resources = this.resources
        val configuration = resources.configuration
        val ori = configuration.orientation
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            val params =
                mPlayerView.layoutParams as LinearLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isStrangePhone()) {
                // 全屏并隐藏状态栏和导航栏
                this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                mPlayerView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }

            val params =
                mPlayerView.layoutParams as LinearLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * initIntent must run before initView, which chooses the playback path from mVideoPath, and
     * setContentView must come first so findViewById can find the player.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        setContentView(R.layout.layout_play_act)
        initView()
    }

    /**
     * Assigns the lateinit mPlayerView that every lifecycle method below reads, so it has to run
     * during onCreate before them.
     */
    fun initView() {
        mPlayerView = findViewById(R.id.id_play_view)
        val sdkVersion = mPlayerView.sdkVersion
        ZytLog.e(TAG, "AliyunPlayerSDKVersion=$sdkVersion")
        // 打开调试log
        mPlayerView.enableNativeLog()
        // 保持屏幕常亮
        mPlayerView.keepScreenOn = true
        // 设置主题样式
        mPlayerView.setTheme(AliyunVodPlayerView.Theme.Orange)
        // 标题栏可显示
        mPlayerView.setTitleBarCanShow(true)
        // An empty or missing path routes to the server credential flow; otherwise the path is
        // played directly.
        if (TextUtils.isEmpty(mVideoPath)) {
            requestPlayAuth()
        } else {
            toPlayVideoUrl(mVideoPath!!)
        }
    }

    override fun onClick(v: View) {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ZytLog.i(TAG, "onBackPressed—state：${mPlayerView.getPlayerState()!!.name}")
        ZytLog.i(TAG, "onBackPressed—isPlaying：${mPlayerView.isPlaying}")
        // The player is stopped and destroyed here. onDestroy below also destroys it when the
        // screen closes by another path.
        mPlayerView.onStop()
        mPlayerView.onDestroy()
        this@ZytPlayAct.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    /**
     * Stops the player only if it is still playing, then releases it unconditionally.
     */
    override fun onDestroy() {
        super.onDestroy()
        ZytLog.i(TAG, "onDestroy")
        if (mPlayerView.isPlaying) {
            mPlayerView.onStop()
        }
        mPlayerView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        ZytLog.i(TAG, "onPause")
    }

    override fun onRestart() {
        super.onRestart()
        ZytLog.i(TAG, "onRestart")
    }

    override fun onResume() {
        super.onResume()
        // The orientation mode is reapplied before resuming, so a rotation that happened while the
        // screen was stopped takes effect on return.
        updatePlayerViewMode()
        ZytLog.i(TAG, "onResume")
        // The player is resumed if it still reports that it is playing or was stopped in onStop.
        if (mPlayerView.isPlaying || mStoppedOnStop) {
            mStoppedOnStop = false
            mPlayerView.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        ZytLog.i(TAG, "onStop")
        // Only a playing player is stopped and recorded, so a video that was paused or not yet
        // started is not resumed later by onResume.
        if (mPlayerView.isPlaying) {
            mStoppedOnStop = true
            mPlayerView.onStop()
        }
    }

    /**
     * Reapplies the orientation mode on every focus change, whether the window gains or loses
     * focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }
}
