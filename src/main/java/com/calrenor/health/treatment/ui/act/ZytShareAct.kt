/*
 * Shows a sheet of six platform buttons and shares a link built from the ZytShare passed in the
 * intent extras under "share_info". initView inflates the button sheet and routes its clicks to
 * click. onResume attaches the sheet to the pop layout. click maps each button id to a
 * SHARE_MEDIA, and doShare builds the share through ZytUMUtil with the shared listener. The cancel
 * button, or any touch that no child view handles, closes the screen with a slide-out animation.
 * Activity results are forwarded to UMShareAPI.
 */
package com.calrenor.health.treatment.ui.act

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPersUtil
import com.calrenor.health.treatment.util.ZytUMUtil
import com.umeng.socialize.Config
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 分享
 */
class ZytShareAct : ZytBaseAct() {

    companion object {
        private const val TAG = "ZytShareAct"
    }

    /**
     * Inflated once in initView without a parent. It is placed on screen only when onResume adds
     * it to mSharePopLayout.
     */
    private lateinit var mShareView: View
    private lateinit var mSharePopLayout: LinearLayout
    private lateinit var mShareQQFriend: LinearLayout
    private lateinit var mShareWXFriend: LinearLayout
    private lateinit var mShareSinaWeibo: LinearLayout
    private lateinit var mShareQQZone: LinearLayout
    private lateinit var mShareWXCircle: LinearLayout
    private lateinit var mShareTencentWeibo: LinearLayout
    private lateinit var mShareCancel: Button

    /**
     * Stays null when the extras lack "share_info", because getSerializable returns null for a
     * missing key. In that case every platform button does nothing.
     */
    private var mShareInfo: ZytShare? = null

    /**
     * One listener instance is reused for every share started from this screen.
     */
    private val umShareListener: UMShareListener = UmShareListener()

    /**
     * Set in the constructor so the flag is already in place when the base class's lifecycle code
     * runs.
     */
    init {
        setHasTitlebar(false)
    }

    /**
     * Returns silently when there is no share info. Otherwise it passes title, content, image path
     * and url through unchanged.
     */
    private fun doShare(platForm: SHARE_MEDIA) {
        if (mShareInfo == null) return
        ZytUMUtil.shareLink(this, mShareInfo!!.title, mShareInfo!!.content, mShareInfo!!.imgPath, mShareInfo!!.url, platForm)
                .setCallback(umShareListener).share()
    }

    /**
     * Platform clicks start a share and then fall through to the final return false. Only cancel
     * reports the click as handled.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_share_qqhy -> doShare(SHARE_MEDIA.QQ)
            R.id.id_share_xlwb -> doShare(SHARE_MEDIA.SINA)
            R.id.id_share_txwb -> doShare(SHARE_MEDIA.TENCENT)
            R.id.id_share_qqkj -> doShare(SHARE_MEDIA.QZONE)
            R.id.id_share_wxhy -> doShare(SHARE_MEDIA.WEIXIN)
            R.id.id_share_wxpyq -> doShare(SHARE_MEDIA.WEIXIN_CIRCLE)
            R.id.id_share_act_cancel -> {
                finish()
                // Called right after finish so that the slide-out animation plays while the screen
                // closes.
                overridePendingTransition(R.anim.push_buttom_out, 0)
                return true
            }
            else -> return false
        }
        return false
    }

    override fun initView() {
        mShareCancel = findViewById(R.id.id_share_act_cancel)
        mSharePopLayout = findViewById(R.id.id_share_act_pop_layout)
        // The inflated view has no parent, so its buttons must be looked up on mShareView rather
        // than through the activity's findViewById.
        mShareView = View.inflate(this, R.layout.layout_share_view, null)
        mShareQQFriend = mShareView.findViewById(R.id.id_share_qqhy)
        mShareWXFriend = mShareView.findViewById(R.id.id_share_wxhy)
        mShareSinaWeibo = mShareView.findViewById(R.id.id_share_xlwb)
        mShareQQZone = mShareView.findViewById(R.id.id_share_qqkj)
        mShareWXCircle = mShareView.findViewById(R.id.id_share_wxpyq)
        mShareTencentWeibo = mShareView.findViewById(R.id.id_share_txwb)
        mShareCancel.setOnClickListener(this)
        mShareQQFriend.setOnClickListener(this)
        mShareWXFriend.setOnClickListener(this)
        mShareSinaWeibo.setOnClickListener(this)
        mShareWXCircle.setOnClickListener(this)
        mShareQQZone.setOnClickListener(this)
        mShareTencentWeibo.setOnClickListener(this)
    }

    /**
     * When extras are missing, finish() only schedules the close. Execution continues, so the
     * permission request below runs in both branches.
     */
    override fun loadData() {
        if (intent.extras != null) {
            mShareInfo = intent.extras!!.getSerializable("share_info") as ZytShare?
        } else {
            ZytHelper.toastShort("要分享的信息不存在")
            finish()
        }
        //动态申请存储权限
        ZytPersUtil.reqPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1024)
    }

    /**
     * Request code 1024 matches the permission request made in loadData. Every result is also
     * handed to UMShareAPI so the share SDK can complete the platform app's round trip and reach
     * umShareListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            ZytLog.d(TAG, "存储权限-WRITE_EXTERNAL_STORAGE-申请成功")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_share_act)

        // Config is a global SDK setting, so this value stays in effect after this screen closes.
        Config.OpenEditor = true
    }

    override fun onResume() {
        super.onResume()
        // A view that already has a parent cannot be added again. Clearing first lets repeated
        // resumes re-add the same mShareView without an exception.
        mSharePopLayout.removeAllViews()
        mSharePopLayout.addView(mShareView)
    }

    /**
     * Only touches not consumed by a child view reach here, such as taps outside the sheet. They
     * close the screen like the cancel button does.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        overridePendingTransition(R.anim.push_buttom_out, 0)
        return true
    }
}
