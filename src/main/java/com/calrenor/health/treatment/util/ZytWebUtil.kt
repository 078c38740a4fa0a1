/*
 * Sets up a WebView for the app's in-app pages. It turns on JavaScript, DOM storage and the app
 * cache, fixes the text zoom and adds an app suffix to the user agent. It then installs a client
 * that keeps http(s) navigation inside the view and hands other schemes to the system. webSetting
 * has to run first because the client reads the Activity it stores.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

object ZytWebUtil {

    /**
     * Holds the Activity from the last webSetting call; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity

    fun webSetting(
        mWebView: WebView,
        activity: Activity
    ) {
        mActivity = activity
        val mWebSettings = mWebView.settings
        if (Build.VERSION.SDK_INT >= 21)//允许http与https混合内容加载（兼容模式）
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        mWebSettings.loadWithOverviewMode = true
        mWebSettings.useWideViewPort = true

        mWebSettings.javaScriptEnabled = true
        mWebSettings.domStorageEnabled = true
        mWebSettings.setDisplayZoomControls(false)
        mWebSettings.builtInZoomControls = false
        // At 100, page text stays the same size whatever the system font scale.
        mWebSettings.textZoom = 100
        // Cache limit: 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB).
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 10)
        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.allowFileAccess = true
        mWebSettings.setSavePassword(false)
        // Keeps the default agent and appends " zyt/4.2.5", so pages can tell they run inside the
        // app.
        mWebSettings.userAgentString = mWebSettings.userAgentString + " zyt/4.2.5"

        mWebSettings.loadsImagesAutomatically = true

        mWebView.webChromeClient = MyWebChromeCilent()//控制台输出
        mWebView.webViewClient = MyWebViewClient()//重写处理拦截链接的行为，防止再跳转默认浏览器
    }

    class MyWebViewClient : WebViewClient() {
        public override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String?
        ): Boolean {

            // http and https links load in this same WebView, and returning true stops the WebView
            // from handling them a second time.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                if (Build.VERSION.SDK_INT < 26) {
                    view.loadUrl(url)
                    return true
                } else {
                    view.loadUrl(url)
                    return true
                }
            } else {
                // 非http(s)链接交给系统处理
                try {
                    // Other schemes, such as tel: or mailto:, go to ACTION_VIEW. A null url or a
                    // missing handler app throws, and the catch only logs it. Either way true is
                    // returned, so the WebView never loads them.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    mActivity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Cancelling stops loading of the page whose certificate failed.
            handler.cancel()// 证书校验失败时取消加载
        }
    }

    class MyWebChromeCilent : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            ZytLog.d(
                "ZytWebAct",
                consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId()
            )
            // Returning true marks the message as handled, so it is logged only through ZytLog.
            return true
        }
    }
}
