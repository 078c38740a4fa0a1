/*
 * Hosts the main tabbed screen and ties it to the user session. The activity registers with the
 * event bus in onCreate and unregisters in onDestroy. initView binds the tab view, sets the user
 * alias and starts log deletion. Each onStart checks the logged-in user's IM signature and either
 * logs the user out or logs into TRTC. Bus events and activity results are turned into tab
 * switches or reposted permission events.
 */
package com.calrenor.health.treatment.ui.act

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytMainView
import com.calrenor.health.treatment.util.ZytCommonReq
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytFileUtil
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.trtc.ZytTRTCHelper
import org.greenrobot.eventbus.Subscribe

class ZytMainAct : ZytBaseAct() {

    private lateinit var mMainView: ZytMainView

    init {
        setHasTitlebar(false)
    }

    /**
     * Returns the tab view bound in initView. Because the field is lateinit, calling this before
     * initView throws UninitializedPropertyAccessException.
     */
    fun getMainView(): ZytMainView {
        return mMainView
    }

    // 删除阿里云日志
    private fun delAliyunLog() {
        // Runs the deletion on a new thread so file work stays off the main thread. Nothing waits
        // for it to finish.
        Thread { ZytFileUtil.delAliYunLog() }.start()
    }

    // 设置用户别名
    private fun setUserAlias() {
        if (ZytUserHelper.isLogin()) {
            // isLogin was checked just above, so getUser is expected to be non-null here. The
            // completion callback is empty, so the outcome is ignored.
            val tempUser = ZytUserHelper.getUser()!!
            ZytCommonReq.setUserAlias(mContext, tempUser, object :
                    ZytCommonReq.IZytSetUserAliasListener {
                override fun onSetComplete() {

                }

            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_act_main)
        // This pairs with unregister in onDestroy, so dealEvent only receives posts between the
        // two calls.
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    @Subscribe
    fun dealEvent(even: ZytEven) {
        // Only one event type is handled. Any other type is ignored.
        when (even.evenType) {
            "event_enter_home_frag" -> { // 跳转到首页页面
                mMainView.setCurPage(0)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (ZytUserHelper.isLogin()) {
            var curUser = ZytUserHelper.getUser()!!
            var imSig = curUser.IMUserSig
            // Both a null and an empty signature count as missing. In that case the user is logged
            // out and the TRTC login is skipped.
            if (imSig.isNullOrEmpty()) {
                ZytUserHelper.logout()
            } else {
                //trtc初始化
                ZytTRTCHelper.login(ZytUserHelper.getUser()!!.userId!!)
            }
        }
    }

    override fun initView() {
        mMainView = findViewById(R.id.id_main_tab_view) as ZytMainView
        mMainView.initAdapter(supportFragmentManager)
        mMainView.setScrollable(false)
        setUserAlias()
        // 删除阿里云日志
        delAliyunLog()
    }

    override fun loadData() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1003 with RESULT_OK is relayed. It is reposted on the bus as a
        // permission event that carries the CAMERA permission name.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                ZytLog.d("ZytHomeFrag", "存储权限-CAMERA-申请成功")
                ZytEvenBus.post(ZytEven("event_permission_request", Manifest.permission.CAMERA))
            }
        }
    }

    companion object {

        const val TAG = "ZytMainAct"
    }
}
