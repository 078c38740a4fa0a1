/*
 * Manages one floating audio play bar shared by all screens, plus the stored list of recent
 * listening. getPlayBar creates the ZytPlayBar lazily with the application context, so the same
 * view can be moved from one activity's content layout to another. playChapter fetches chapter
 * detail, attaches the bar to the current activity, positions it and starts playback;
 * closePlayView resets and detaches it. isShow is a separate flag: addPlayBar and closePlayView
 * set it, and setPlayBarLocation reads it. recordLearningAudio keeps the two most recent audios in
 * SharedPreferences as JSON.
 */
package com.calrenor.health.treatment.util

import android.view.Gravity
import android.widget.FrameLayout
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.calrenor.health.treatment.entity.ZytAudioDetail
import com.calrenor.health.treatment.entity.ZytAudioRecord
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.view.ZytPlayBar
import com.google.gson.reflect.TypeToken

object ZytPlayHelper {

    const val TAG = "ZytPlayHelper"

    private lateinit var mPlayBar: ZytPlayBar
    private var isShow = false

    @Synchronized
    fun getPlayBar(): ZytPlayBar {
        if (!this::mPlayBar.isInitialized) {
            mPlayBar = ZytPlayBar(ZytApp.ins.applicationContext)
        }
        return mPlayBar
    }

    /**
     * Asking for the chapter already loaded in the bar does nothing. On success curAct must be
     * non-null, or the !! throws.
     */
    fun playChapter(chapterId: String, marginBttom: Int) {
        if (chapterId == getPlayingId()) {
            ZytLog.d(TAG, "该音频正在播放，chapterId=$chapterId")
            return
        } else {
            ZytApi.getAudioChapterDetail(chapterId, object : IZytApiResp<ZytAudioChapterDetail> {
                override fun success(data: ZytAudioChapterDetail) {
                    addPlayBar(ZytApp.ins.curAct!!.getContentLayout())
                    setPlayBarLocation(marginBttom)
                    startPlayBar(data)
                    changPlayState(true)
                }

                override fun onFinally() {

                }

                override fun fail(t: Throwable) {

                }

                override fun empty(msg: String) {
                }
            })
        }
    }

    /**
     * Only moves the bar after addPlayBar has flagged it shown; the dp value is converted to
     * pixels and written into the existing layout params.
     */
    fun setPlayBarLocation(marginBttom: Int) {
        if (hasShowPlayBar()) {
            val params = getPlayBar().layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = ZytScreen.dp2px(marginBttom.toFloat()).toInt()
        }
    }

    fun getPlayTime(): String {
        return getPlayBar().getPlayTime()
    }

    fun getPlayProgress(): Int {
        return getPlayBar().getPlayProgress()
    }

    fun changPlayState(state: Boolean) {
        getPlayBar().changePlayState(state)
    }

    fun hidePlayBar() {
        ZytHelper.invisible(getPlayBar())
    }

    fun showPlayBar() {
        ZytHelper.visible(getPlayBar())
    }

    fun startPlayBar(data: ZytAudioChapterDetail) {
        getPlayBar().setData(data)
    }

    /**
     * Does nothing while the bar is not playing. Otherwise it resets the bar and, if an activity
     * is current, removes the bar from that activity and clears isShow.
     */
    fun closePlayView() {
        if (!getPlayBar().isPlaying()) {
            return
        }
        getPlayBar().resetPlayView()
        if (ZytApp.ins.curAct != null) {
            ZytPlayHelper.closePlayBar(ZytApp.ins.curAct!!.getContentLayout())
            setShowPlayBar(false)
        }
    }

    /**
     * The bar counts as present only at a child index above 0. Otherwise it is detached from any
     * previous parent, given bottom gravity and a default 60dp bottom margin, added and made
     * visible.
     */
    fun addPlayBar(parent: FrameLayout) {
        if (parent.indexOfChild(getPlayBar()) > 0) {
            return
        } else {
            closePlayBar()
            var params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.BOTTOM
            params.bottomMargin = ZytScreen.dp2px(60f).toInt()
            getPlayBar().layoutParams = params
            parent.addView(getPlayBar())
            setShowPlayBar(true)
            showPlayBar()
        }
    }

    /**
     * Assumes any parent of the bar is a FrameLayout; the cast throws otherwise.
     */
    private fun closePlayBar() {
        if (getPlayBar().parent != null) {
            val parent = getPlayBar().parent as FrameLayout
            parent.removeView(getPlayBar())
        }
    }

    fun closePlayBar(parent: FrameLayout) {
        if (parent.indexOfChild(getPlayBar()) > 0) {
            parent.removeView(getPlayBar())
        }
    }

    fun getPlayingId(): String {
        return getPlayBar().getCurAudioChapterId()
    }

    fun getPlayerState(): Boolean {
        return getPlayBar().getPlayState()
    }

    fun setShowPlayBar(has: Boolean) {
        isShow = has
    }

    fun hasShowPlayBar(): Boolean {
        return isShow
    }

    // 记录学习记录
    fun recordLearningAudio(chapterId: String, audioId: String) {
        ZytApi.getAudioDetail(audioId, object : IZytApiResp<ZytAudioDetail> {
            override fun success(data: ZytAudioDetail) {
                // Stops at the first chapter whose id matches, and that chapter's index becomes
                // the stored position; if none matches, nothing is saved.
                for (i in data.audioChapterList.indices) {
                    if (chapterId == data.audioChapterList.get(i).chapterId) {
                        var audioRecord = ZytAudioRecord(i, data)
                        var recordsStr = ZytSp.get("learning_audio_record", "")
                        if (recordsStr != null && recordsStr.isNotEmpty()) {
                            val listType = object : TypeToken<ArrayList<ZytAudioRecord>>() {}.getType()
                            var records: ArrayList<ZytAudioRecord> = ZytJson.json(recordsStr, listType)
                            var isExit = false
                            // An audio already listed keeps its place and only gets the new
                            // chapter position; a new audio goes to the front.
                            for (record in records) {
                                if (record.audioDetail.audioId == audioRecord.audioDetail.audioId) {
                                    record.chapterPos = audioRecord.chapterPos
                                    isExit = true
                                    break
                                }
                            }
                            if (!isExit) {
                                records.add(0, audioRecord)
                            }
                            // Keeps the first two entries. Example: stored [A, B] plus a new C
                            // gives [C, A, B], saved as [C, A]; a new chapter of B leaves [A, B]
                            // with B updated.
                            if (records.size > 2) {
                                ZytSp.put("learning_audio_record", ZytJson.toJson(records.subList(0, 2)))
                            } else {
                                ZytSp.put("learning_audio_record", ZytJson.toJson(records))
                            }
                        } else {
                            val records = ArrayList<ZytAudioRecord>()
                            records.add(audioRecord)
                            ZytSp.put("learning_audio_record", ZytJson.toJson(records))
                        }
                        return@success
                    }
                }
            }

            override fun onFinally() {

            }

            override fun fail(t: Throwable) {

            }

            override fun empty(msg: String) {
            }
        })
    }
}
