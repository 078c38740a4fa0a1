/*
 * Shows the user agreement HTML bundled in the app's assets in a WebView, titled 用户协议, with the
 * title bar's right item hidden. The optional act_tag extra is read into actTag.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct

class ZytUserAgreementAct:ZytBaseAct() {
    private var actTag = 0
    private lateinit var mWebView: WebView
    override fun click(view: View): Boolean {
        return false
    }

    override fun initView() {
        val intent = intent
        val bundle = intent.extras
        // actTag stays 0 when there are no extras or when the key is absent.
        if (bundle != null && bundle.containsKey("act_tag")) {
            actTag = bundle.getInt("act_tag", 0)
        }
        // The agreement uses the privacy policy layout and its WebView.
        mWebView = findViewById<View>(R.id.id_privacy_policy_wv) as WebView
        mWebView.loadUrl("file:////android_asset/user_agreement.html")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_privacy_policy_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("用户协议")
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun loadData() {
    }
}
