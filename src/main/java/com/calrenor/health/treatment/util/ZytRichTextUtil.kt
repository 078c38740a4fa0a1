/*
 * Loads HTML rich text into a WebView or a TextView, and the two WebView loaders that register a
 * bridge also make each image tappable. Those loaders wrap the fragment in a page that stretches
 * images to full width, load it, and scan the same string for img src URLs. They then register
 * MJavascriptInterface under the name imagelistener. After each page finishes,
 * MyTextViewWebViewClient injects script that sends every image click to openImage, so the bridge
 * name and the injected script must stay in step.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import java.util.regex.Pattern

object ZytRichTextUtil {

    /**
     * 获取ImageSrc地址
     * @param desr
     * @return
     */
    private fun returnImageUrlsFromHtml(desr: String): Array<String>? {
        val imgSrcList = mutableListOf<String>()
        // Group 1 captures an optional opening quote and group 2 the URL. The URL is made of
        // characters up to a quote, line break or >, ending in a listed image extension or at a
        // word boundary. Matching ignores case.
        val patternImg = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>", Pattern.CASE_INSENSITIVE)
        val mImg = patternImg.matcher(desr)
        while (mImg.find()) {
            // A quoted value is taken whole. An unquoted value can run past spaces into later
            // attributes, so only its first whitespace-separated token is kept: src=a.png alt=b
            // gives a.png.
            val str = if (mImg.group(1) != null && !mImg.group(1)!!.trim { it <= ' ' }.isEmpty()) {
                mImg.group(2)
            }else {
                mImg.group(2).split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
            imgSrcList.add(str!!)
        }
        // No match returns null rather than an empty array; both callers swap null for an empty
        // array before building the bridge.
        if (imgSrcList.size == 0) {
            Log.e("imageSrcList", "资讯中未匹配到图片链接")
            return null
        }
        return imgSrcList.toTypedArray()
    }

    /**
     * 初始化WebView
     * @param webView WebView
     * @param mDesr 富文本数据
     */
    fun initWebView(webView: WebView, mDesr: String, activity: Activity) {
        webView.settings.apply {
            useWideViewPort = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            loadWithOverviewMode = true
            setBuiltInZoomControls(false)
            defaultTextEncodingName = "UTF-8"
            blockNetworkImage = false
            displayZoomControls = false
            javaScriptEnabled = true
        }
        var mDesr = mDesr
        mDesr = "<html><body><style> img{ width:100%; height:auto;}</style>"+ mDesr + "</body></html>"
        // The px rewriting only happens from Lollipop on. ZytScreen.dp2px returns a Float, so at
        // density 2 the text 14px becomes 28.0px, and every occurrence in the string is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            mDesr = mDesr.replace("10px".toRegex(), ZytScreen.dp2px(10f).toString() + "px")
            mDesr = mDesr.replace("12px".toRegex(), ZytScreen.dp2px(12f).toString() + "px")
            mDesr = mDesr.replace("14px".toRegex(), ZytScreen.dp2px(14f).toString() + "px")
            mDesr = mDesr.replace("16px".toRegex(), ZytScreen.dp2px(16f).toString() + "px")
            mDesr = mDesr.replace("18px".toRegex(), ZytScreen.dp2px(18f).toString() + "px")
            mDesr = mDesr.replace("20px".toRegex(), ZytScreen.dp2px(20f).toString() + "px")
            mDesr = mDesr.replace("24px".toRegex(), ZytScreen.dp2px(24f).toString() + "px")
            mDesr = mDesr.replace("36px".toRegex(), ZytScreen.dp2px(36f).toString() + "px")
        }
        webView.loadDataWithBaseURL(null, mDesr, "text/html", "UTF-8", null)
        // 获取html中的图片地址数组
        val imageUrls = returnImageUrlsFromHtml(mDesr)
        // The URL list comes from the final wrapped string, and the bridge is added after the load
        // call; script only reaches it once onPageFinished injects the click handlers.
        webView.addJavascriptInterface(MJavascriptInterface(activity,imageUrls ?: arrayOf()), "imagelistener")
        webView.webViewClient =  MyTextViewWebViewClient()
    }

    /**
     * Works like initWebView, but adds a viewport tag that fixes the width to the device with no
     * user scaling, uses single-column layout, and leaves px sizes unchanged.
     */
    fun loadRichText(webView: WebView,mDesr: String,activity: Activity) {
        webView.settings.apply {
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            setBuiltInZoomControls(false)
            defaultTextEncodingName = "UTF-8"
            blockNetworkImage = false
            displayZoomControls = false
            javaScriptEnabled = true
            setAppCacheEnabled(false)// 不使用缓存
            setDatabaseEnabled(false)//是否允许数据库存储
            domStorageEnabled = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        var mDesr = mDesr
        mDesr = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<style>img{max-width: 100%; width:100%; height:auto; margin:0px;}</style></head>" +
                "<body><style> img{ width:100%; height:auto; margin:0px;}</style>$mDesr</body></html>"

        webView.loadDataWithBaseURL(null,mDesr,"text/html","UTF-8",null)

        val imageUrls = returnImageUrlsFromHtml(mDesr)

        webView.addJavascriptInterface(MJavascriptInterface(activity,imageUrls ?: arrayOf()), "imagelistener")
        webView.webViewClient = MyTextViewWebViewClient()
    }

    /**
     * Uses the same viewport and image styles and zeroes every element's margin. It registers no
     * bridge or WebViewClient, so images loaded this way get no click handler.
     */
    fun loadRichText(richText:String,webView: WebView){
        webView.settings.apply {
            defaultTextEncodingName = "utf-8"
            displayZoomControls = false
            builtInZoomControls = false
            javaScriptEnabled = true

            setSupportZoom(false)
            setBuiltInZoomControls(false)
            displayZoomControls = false
            setAppCacheEnabled(false)// 不使用缓存
            setDatabaseEnabled(false)//是否允许数据库存储
            domStorageEnabled = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            cacheMode = WebSettings.LOAD_NO_CACHE
            useWideViewPort = true
        }

        val mDesr = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>$richText</body></html>"
        webView.loadDataWithBaseURL(null, mDesr, "text/html", "UTF-8", null)

    }

    /**
     * Uses the single-argument Html.fromHtml with no image getter or tag handler.
     */
    fun loadRichText(richText:String,textView: TextView){
        @Suppress("DEPRECATION")
        textView.text = Html.fromHtml(richText)
    }

    /**
     * The imageUrls array is the src list scanned when the page was loaded, not the live DOM.
     */
    class MJavascriptInterface(private val mContext: Activity, private val imageUrls: Array<String>) {

        @JavascriptInterface
        fun openImage(img: String) {
            val intent = Intent()
            intent.putExtra("imageUrls", imageUrls)
            intent.putExtra("curImageUrl", img)

            var i = 0
            val length = imageUrls.size
            while (i < length) {
                Log.e("图片地址$i", imageUrls[i].toString())
                i++
            }
        }
    }

    /**
     * JavaScript is enabled at both page start and finish so that the javascript: URL injected in
     * onPageFinished can run.
     */
    class MyTextViewWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            view.settings.javaScriptEnabled = true
            super.onPageFinished(view, url)
            addImageClickListener(view)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            view.settings.javaScriptEnabled = true
            super.onPageStarted(view, url, favicon)
        }

        /**
         * 添加图片点击支持
         *
         * @param webView
         */
        private fun addImageClickListener(webView: WebView) {
            // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
            webView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++) " + "{"
                    + " objs[i].onclick=function()  " + "{ "
                    + "  window.imagelistener.openImage(this.src);  " + "} "
                    + "}" + "})()")
        }
    }
}
