/*
 * Copies a fixed WeChat ID from a string resource to the clipboard and then opens WeChat. The
 * click handler copies first, then jumpToWx starts WeChat's launcher activity by its explicit
 * component name. If WeChat is not installed, startActivity throws ActivityNotFoundException and
 * an install prompt is shown in place of the "copied" toast.
 */
package com.calrenor.health.treatment.ui.act

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes

class ZytWeChatAct:ZytBaseAct() {
    private lateinit var tvOpenWeChat:TextView

    //跳转微信
    private fun jumpToWx() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            // An explicit component is used, so the launch fails unless this exact package and
            // activity exist on the device.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK starts WeChat in its own task rather than on this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
            // Reached only when startActivity did not throw; the copy itself was already done in
            // click.
            ZytHelper.toastShort("已将微信号码复制！")
        } catch (e: ActivityNotFoundException) {
            ZytHelper.toastShort("检查到您手机没有安装微信，请安装后使用该功能！")
        }
    }

    override fun click(view: View): Boolean {
        when(view.id){
            R.id.id_open_weChat->{
                // Copies before jumping, so the ID is on the clipboard even if WeChat turns out to
                // be missing.
                ZytHelper.copyToClipboard(ZytRes.getString(R.string.str_wechat_number),this)
                jumpToWx()
            }
        }
        return false
    }

    override fun initView() {
        tvOpenWeChat=findViewById(R.id.id_open_weChat)
        tvOpenWeChat.setOnClickListener(this)
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_wechat)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_zyt_WeChat))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

}
