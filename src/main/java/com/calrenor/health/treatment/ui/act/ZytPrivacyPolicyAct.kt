/*
 * Displays the privacy policy from an HTML file bundled in the app's assets inside a WebView. The
 * title is fixed and the title bar's right view is hidden.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct

/**
 * @description 隐私政策
 */
class ZytPrivacyPolicyAct : ZytBaseAct() {

    private lateinit var mWebView: WebView
    private var actTag = 0 //来源

    /**
     * 监听事件
     */
    override fun click(v: View): Boolean {

        return false
    }

    /**
     * 初始化控件
     */
    override fun initView() {
    // actTag changes only when the extras exist and contain act_tag; otherwise it keeps its
    // initial 0.
    val bundle=intent.extras
        if (bundle!=null){
            if (bundle.containsKey("act_tag")){
                actTag=bundle.getInt("act_tag", 0)
            }
        }

        mWebView = findViewById(R.id.id_privacy_policy_wv)
        // The page comes from the app's asset folder, so it loads without a network request.
        mWebView.loadUrl("file:////android_asset/privacy_policy.html");
    }

    /**
     * 加载数据
     */
    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_privacy_policy_act)
    }

    /**
     * 设置标题
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("隐私政策")
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }
}
