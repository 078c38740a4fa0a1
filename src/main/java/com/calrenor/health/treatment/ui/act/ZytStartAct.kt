/*
 * Runs the splash screen. It shows a bundled start image, then checks a stored privacy-consent
 * flag. Without consent, push collection is turned off and a consent dialog is shown. With
 * consent, push is enabled, the SDK is initialised and a version check starts, which may lead to a
 * storage-permission request and an update download whose progress fills a text view. Otherwise
 * the start-page request runs: its first picture appears after 1.5 s and a countdown runs through
 * handler messages 0 and 1, both handled in dealMsg. When the countdown ends, gotoNextPage picks
 * the guide or the main screen from a stored launch counter.
 */
package com.calrenor.health.treatment.ui.act

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.jiguang.api.utils.JCollectionAuth

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytStartPicture
import com.calrenor.health.treatment.entity.ZytVersionInfo
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.util.StatusBarUtil
import com.calrenor.health.treatment.util.ZAppUpdate
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.ZytString

import permission.PermissionUtil
import permission.callback.PermissionListener

class ZytStartAct : ZytBaseAct(), ZAppUpdate.UpdateProgressListener {

    companion object {
        const val TAG = "ZytStartAct"
    }

    private lateinit var mStartPic : ImageView
    private lateinit var mTimingTv : TextView
    private lateinit var mProgressTv: TextView
    /**
     * Countdown seconds shared by both dealMsg branches; it is only decremented, and leaving the
     * screen happens once it drops below 0.
     */
    private var time = 5

    /**
     * Runs at construction, so the no-titlebar flag is set before any lifecycle callback of the
     * base activity runs.
     */
    init {
        setHasTitlebar(false)
    }

    override fun initView() {
        mProgressTv = findViewById(R.id.id_download_progress)
        mStartPic = findViewById(R.id.id_start_iv)
        mTimingTv = findViewById(R.id.id_timing_tv)
        // The countdown text doubles as a skip button and is handled in click.
        mTimingTv.setOnClickListener(this)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparent(this)
            StatusBarUtil.StatusBarLightMode(this, false)
        }
    }

    override fun loadData() {
        ZytImage.loadImageForBitmap(mContext, R.drawable.img_start_page, mStartPic)
        // 0 is the default and accepting the dialog stores 1, so any value up to 0 means the user
        // has not consented yet.
        val privacyPolicy = ZytSp.get("privacy_policy", 0)
        if (privacyPolicy <= 0) {
            // Push data collection stays off until the user accepts in mDialogListener.
            JCollectionAuth.setAuth(mContext, false)
            ZytDialog.create(this)
                    .setType(ZytDialog.DialogType.PrivacyPolicy)
                    .setClickListener(mDialogListener)
                    .show()
        }else {
            // Starts the version-check chain, which ends in the start-page request or an update.
            ZytApi.getVersionInfo(mVerApiResp)
            JCollectionAuth.setAuth(mContext, true)
            ZytApp.ins.initSDK()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_start_act)
        ZytHelper.hideBottomUIMenu(this)
    }

    /**
     * Start-page callback: fail, empty and an empty list all go straight to gotoNextPage, so only
     * a non-empty result shows a picture and starts the countdown.
     */
    private val mApiResp = object : IZytApiResp<List<ZytStartPicture>> {
        override fun fail(t: Throwable) {
            t.printStackTrace()
            gotoNextPage()
        }

        override fun success(data: List<ZytStartPicture>) {
            if(data.isEmpty()){
                gotoNextPage()
                return
            }
            // Only the first picture is used, and it is handed to dealMsg as message 0 after 1500
            // ms.
            val msg = Message()
            msg.what = 0
            msg.obj = data[0]
            mHandler.sendMessageDelayed(msg, 1500)
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            gotoNextPage()
        }

        override fun onFinally() {

        }
    }

    /**
     * updateLevel "2" forces the update and "1" lets it be skipped; any other value, including
     * null, just continues to the start page. Neither update branch requests the start page here.
     */
    private fun downloadApk(data: ZytVersionInfo) {
        val updateLevel = data.updateLevel
        when(updateLevel){
            "2" -> {//强制更新
                ZAppUpdate.getIns().init(this)
                        .compare("compare_version_name")
                        .downloadUrl(data.downloadUrl)
                        .downloadTitle("正在下载...")
                        .lastestVerName(data.version)
                        .minVerName("1.0.0")
                        .isForce(true)
                        .compare("compare_version_name")
                        .update()
                        .setmProgressListener(this)
            }
            "1" -> {//不强制更新
                ZAppUpdate.getIns().init(this)
                        .compare("compare_version_name")
                        .downloadUrl(data.downloadUrl)
                        .downloadTitle("正在下载...")
                        .lastestVerName(data.version)
                        .minVerName("1.0.0")
                        .isForce(false)
                        .compare("compare_version_name")
                        .update()
                        .setmProgressListener(this)
            }
            else -> {
                ZytApi.getStartPage(mApiResp)
            }
        }
    }

    /**
     * Version callback: fail and empty fall back to the start-page request, so the splash still
     * moves on without version info.
     */
    private val mVerApiResp = object : IZytApiResp<ZytVersionInfo> {
        override fun fail(t: Throwable) {
            ZytApi.getStartPage(mApiResp)
            t.printStackTrace()
        }

        override fun success(data: ZytVersionInfo) {
            val newVersion = data.version
            // Only when compareVersion returns true for the server version against "4.2.5" is
            // storage access requested, and then downloadApk runs.
            if(ZytHelper.compareVersion(newVersion, "4.2.5")){
                PermissionUtil.requestPermissions(this@ZytStartAct, object : PermissionListener {
                    override fun havePermission() {
                        downloadApk(data)
                    }

                    override fun requestPermissionFail() {
                        // Only an update that is not forced can be skipped.
                        if (data.updateLevel != "2") ZytApi.getStartPage(mApiResp)

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }else{
                ZytApi.getStartPage(mApiResp)
            }
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            ZytApi.getStartPage(mApiResp)
        }

        override fun onFinally() {

        }
    }

    /**
     * Consent dialog handler. "No" turns push off, finishes and ends the process. "Yes" stores the
     * flag, then follows the same steps as the consented branch of loadData.
     */
    private val mDialogListener = object : IZytDialogListener {
        override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
            if(v.id == R.id.id_privacy_policy_dialog_no){
                dialog.dismiss()
                JCollectionAuth.setAuth(mContext, false)
                finish()
                System.exit(0)
            }else if(v.id == R.id.id_privacy_policy_dialog_yes){
                // The flag is saved first, so the next launch skips the dialog even if this one is
                // interrupted later.
                ZytSp.put("privacy_policy", 1)
                JCollectionAuth.setAuth(mContext, true)//初始化推送
                ZytApp.ins.initSDK()
                dialog.dismiss()
                //请求数据
                ZytApi.getVersionInfo(mVerApiResp)
            }
        }

        override fun dismiss(v: View, type: ZytDialog.DialogType) {

        }
    }

    /**
     * Message 0 shows the picture and tags it for click, then starts ticking. Message 1 decrements
     * time. With time 5, the text shows 4, 3, 2 and 1 at 1 s steps. At 0 it shows 0 and sends an
     * immediate tick, which makes time -1 and calls gotoNextPage. Every message is reported as
     * handled.
     */
    override fun dealMsg(msg: Message?): Boolean {
        if(msg != null){
            when(msg.what){
                0 -> {
                    val obj = msg.obj as ZytStartPicture
                    // The picture arrives 1.5 s after the request, by which point the activity may
                    // already be gone.
                    if(!isDestroyed){
                        ZytImage.loadImageForBitmap(this, obj.imageName, mStartPic)
                    }
                    mTimingTv.visibility = View.VISIBLE
                    mTimingTv.text = ZytString.together(
                            ZytRes.getString(R.string.str_jump),
                            if(time >= 0) time.toString() else "0")
                    mStartPic.setTag(R.id.id_tag_param_1, obj)
                    mStartPic.setOnClickListener(this)
                    // Starts the countdown with the first tick after 1 s.
                    mHandler.sendEmptyMessageDelayed(1, 1000)
                }
                1 -> {
                    time--
                    if(time >= 0){
                        mTimingTv.text = ZytString.together(
                                ZytRes.getString(R.string.str_jump),
                                if(time >= 0) time.toString() else "0")
                        // Clears any queued tick so only one countdown chain runs at a time.
                        mHandler.removeMessages(1)
                        if(time > 0){
                            mHandler.sendEmptyMessageDelayed(1, 1000)
                        }else{
                            mHandler.sendEmptyMessage(1)
                        }
                    }else{
                        gotoNextPage()
                    }
                }
            }
        }
        return true
    }

    /**
     * A stored launch counter picks the target: 0 opens the guide, and any higher value opens the
     * main screen. For example, on first launch 0 leads to the guide and 1 is stored.
     */
    private fun gotoNextPage(){
        var times = ZytSp.get("start_times", 0)
        ZytLog.d(TAG, "startTimes=$times")
        if(times > 0){
            ZytUIHelper.start(this, ZytMainAct::class.java)
        }else{
            ZytUIHelper.start(this, ZytGuideAct::class.java)
        }
        ZytSp.put("start_times", ++times)
        finish()
    }

    override fun click(v: View): Boolean {
        when(v.id){
            // Tapping the picture stops the countdown and leaves the splash. It then opens the
            // tagged URL only if it is non-empty and checkAppLink accepts it.
            R.id.id_start_iv ->{
                mHandler.removeMessages(1)
                gotoNextPage()
                val tag = v.getTag(R.id.id_tag_param_1) as? ZytStartPicture
                if(tag != null && !TextUtils.isEmpty(tag.url)){
                    if(ZytUIHelper.checkAppLink(tag.url)){
                        ZytUIHelper.appLinkJump(this, tag.url)
                    }
                }
            }
            R.id.id_timing_tv ->{
                mHandler.removeMessages(1)
                gotoNextPage()
            }
        }
        return true
    }

    /**
     * b is a percentage. Updates are marshalled onto the UI thread; at 100 the text stays 2 s and
     * is then cleared.
     */
    override fun progress(b: Int) {
        runOnUiThread {
            when (b) {
                100 -> {
                    mProgressTv.text = "已下载：$b%"
                    mProgressTv.postDelayed({ mProgressTv.text = "" }, 2000)
                }
                else -> {
                    mProgressTv.text = "已下载：$b%"
                }
            }
        }
    }
}
