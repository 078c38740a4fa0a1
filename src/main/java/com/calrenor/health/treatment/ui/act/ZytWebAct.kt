/*
 * Hosts a WebView page whose URL, title, share image, back target, right-hand titlebar action and
 * optional sub-page button all come from intent extras. initView binds the views, then loadData
 * fills the titlebar, loads the URL and shows or hides the sub-page button. Hardware back and the
 * titlebar's left area both go through back(), which walks WebView history before leaving the
 * page.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytWebUtil

/**
 * 描述：展示H5的公共Activity
 */
class ZytWebAct : ZytBaseAct() {

    /**
     * Both are lateinit and assigned in initView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: WebView
    private lateinit var mSubPaggJumpBtn: TextView

    // web 加载的url
    private var mLoadedUrl: String? = ""
    // title
    private var mTitle: String? = ""
    // 分享所需要的图片
    private var mImageUrl: String? = ""
    // 返回上一个页面的控制
    private var mBackToPage: String? = ""
    // 顶部的右侧的控制
    private var mRightAction: String? = ""
    // 子页面跳转的文字描述
    private var mSubPageBtnText: String? = ""
    // 子页面跳转的链接
    private var mSubPageLink: String? = ""

    /**
     * Runs at construction, so the titlebar flag is already set before onCreate and setView are
     * called.
     */
    init {
        setHasTitlebar(true)
    }

    /**
     * Left empty because the title and right action depend on extras, so they are set in loadData
     * instead.
     */
    override fun setTitlebar() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_web_act)
    }

    /**
     * Pages back through WebView history first, and only when none is left does mBackToPage decide
     * the exit. "ZytMainAct" starts the main screen and then finishes, while null, empty or any
     * other value just finishes.
     */
    private fun back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            val target = mBackToPage
            if (target.isNullOrEmpty()) {
                finish()
            } else {
                when (target) {
                    "ZytMainAct" -> {
                        ZytUIHelper.start(ZytMainAct::class.java)
                        finish()
                    }
                    else -> {
                        finish()
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default behaviour never closes the page
        // while WebView history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Null or empty leaves the right area untouched; "share" installs a 30dp share icon with this
     * activity as listener, and any other value hides the right area.
     */
    private fun setRight() {
        val target = mRightAction
        if (target.isNullOrEmpty()) {
            return
        }
        when (target) {
            RIGHT_ACTION_SHARE -> {
                val rightCustomImage = ImageView(this)
                rightCustomImage.layoutParams = ViewGroup.LayoutParams(ZytScreen.dp2px(30f).toInt(), ZytScreen.dp2px(30f).toInt())
                rightCustomImage.scaleType = ImageView.ScaleType.CENTER_CROP
                rightCustomImage.setImageResource(R.drawable.ic_share_green)
                getTitlebar().setRightCusView(rightCustomImage)
                getTitlebar().setRightListener(this)
            }
            else -> getTitlebar().setRightVisibility(View.GONE)
        }
    }

    /**
     * Returns true for every view, including ids it does not handle.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_toolbar_left_layout -> back()

            R.id.id_toolbar_right_layout -> {
                when (mRightAction) {
                    RIGHT_ACTION_SHARE -> {
                        // Passes mTitle twice, along with the image URL and the loaded URL;
                        // nothing is shared when the URL is null.
                        if (null != mLoadedUrl) {
                            val share = ZytShare(mTitle, mTitle, mImageUrl, mLoadedUrl)
                            ZytShareUtil.goShare(this, share)
                        }
                    }
                }
            }

            // The button's visibility follows the text extra, so a visible button with an empty
            // link does nothing on tap.
            R.id.id_web_view_sub_page_btn -> if (!TextUtils.isEmpty(mSubPageLink)) {
                ZytUIHelper.appLinkJump(this, mSubPageLink!!)
            }
        }
        return true
    }

    override fun initView() {
        mSubPaggJumpBtn = findViewById(R.id.id_web_view_sub_page_btn)
        mWebView = findViewById(R.id.id_web_view)
        ZytWebUtil.webSetting(mWebView, this)
        mSubPaggJumpBtn.setOnClickListener(this)
    }

    /**
     * A missing key makes getString return null, replacing the empty-string default; with no
     * extras at all the defaults stay.
     */
    override fun loadData() {
        intent.extras?.let { bundle ->
            mLoadedUrl = bundle.getString("web_load_url")
            mTitle = bundle.getString("title_toolbar")
            mImageUrl = bundle.getString("web_image_url")
            mBackToPage = bundle.getString("web_back_to_page")
            mRightAction =  bundle.getString("web_titlebar_right")
            mSubPageBtnText = bundle.getString("web_sub_page_jump_buttom")
            mSubPageLink = bundle.getString("web_sub_page_link_url")
        }

        // Falls back to the fixed title when the extra is null or empty.
        if (!mTitle.isNullOrEmpty()) {
            getTitlebar().setCenterTitle(mTitle!!)
        } else {
            getTitlebar().setCenterTitle("中医堂")
        }

        // Must come after the extras are read because it reads mRightAction.
        setRight()

        // An empty URL is only logged, leaving the WebView blank.
        if (mLoadedUrl.isNullOrEmpty()) {
            ZytLog.d(TAG, "url 为空")
        } else {
            mWebView.loadUrl(mLoadedUrl!!)
        }

        if (!TextUtils.isEmpty(mSubPageBtnText)) {
            mSubPaggJumpBtn.visibility = View.VISIBLE
            mSubPaggJumpBtn.text = mSubPageBtnText
        } else {
            mSubPaggJumpBtn.visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "ZytWebAct"
        const val RIGHT_ACTION_SHARE = "share"
        const val RIGHT_ACTION_GONE = "gone"
    }
}
