/*
 * Shows the detail screen of one column article. loadData reads the question id, column id and
 * column image from the intent extras and requests the detail. mApiResp hands a successful
 * response to dealData, which fills the title, audience, rich text, videos, chapters or
 * recommended articles, price and purchase state. dealData also stores the detail and share data,
 * which the click handlers later use to order, collect or share. All views are lateinit, so
 * initView and setTitlebar must run before a response arrives.
 */
package com.calrenor.health.treatment.ui.act

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytColumnArticleDetail
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytColumnChapterAdapter
import com.calrenor.health.treatment.ui.adapter.ZytColumnOutlineAdapter
import com.calrenor.health.treatment.ui.adapter.ZytHealthRecVideoAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.IZytCollectResult
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytRichTextUtil
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

/**
 * Receives collect results through IZytCollectResult so the title-bar collect icon can follow the
 * server state.
 */
class ZytColumnArticleDetailAct : ZytBaseAct(), IZytCollectResult {

    private lateinit var mArticleTitle: TextView
    private lateinit var mAdaptGroup: TextView
    private lateinit var mRichTextContent: WebView
    private lateinit var mOpenVipViewMore: TextView
    private lateinit var mVideoTutorialHead: View
    private lateinit var mVideoTutorialRView: RecyclerView
    private lateinit var mArticleRecoHead: View
    private lateinit var mArticleRecoRView: RecyclerView
    private lateinit var mChapterEView: ExpandableListView
    private lateinit var mChapterAdapter: ZytColumnChapterAdapter
    private lateinit var mColumnPrice: TextView
    private lateinit var mBuyNow: TextView

    private lateinit var mCollectIv: ImageView
    private lateinit var mShareIv: ImageView


    /**
     * Taken from the intent extras in loadData; used for the request, the adapters and the order
     * intent.
     */
    private var mColumnId: String? = null
    private var mQuestionId: String? = null
    private var mColumnImg: String? = null
    /**
     * Null until a response arrives, so the buy and collect clicks do nothing before then.
     */
    private var mArticleDetail: ZytColumnArticleDetail? = null
    private var mShareInfo: ZytShare? = null


    /**
     * Only success has an effect; empty, fail and onFinally leave the screen as initialised.
     */
    private val mApiResp = object : IZytApiResp<ZytColumnArticleDetail> {
        override fun success(data: ZytColumnArticleDetail) {
            dealData(data)
        }

        override fun empty(msg: String) {

        }

        override fun fail(t: Throwable) {

        }

        override fun onFinally() {

        }

    }

    /**
     * Keeps the response and renders it; the video and outline adapter casts rely on the adapters
     * set in initView.
     */
    private fun dealData(resp: ZytColumnArticleDetail) {
        mArticleDetail = resp
        setShareInfo(resp)
        mArticleTitle.text = resp.question
        mAdaptGroup.text = resp.fitPeople
        resp.answer?.let { ZytRichTextUtil.loadRichText(it, mRichTextContent) }
        // Only hides the video section; when there are videos it keeps the layout's default
        // visibility.
        if (resp.reVideo.isNullOrEmpty()) {
            mVideoTutorialHead.visibility = View.GONE
            mVideoTutorialRView.visibility = View.GONE
        } else {
            val adapter = (mVideoTutorialRView.adapter as ZytHealthRecVideoAdapter)
            adapter.setNewData(resp.reVideo)
        }

        // The collect icon's selected state marks the article as collected and is passed back to
        // ZytCollectUtil on the next tap.
        mCollectIv.isSelected = resp.isCollection == "1"

        // Chapters and recommended articles are exclusive: a chapter list hides the outline list,
        // otherwise the chapter view is hidden only when recommendations exist.
        if (resp.isHaveChapter == "1") {//章节
            mChapterEView.visibility = View.VISIBLE
            mArticleRecoRView.visibility = View.GONE
            resp.chapters?.let {
                // The column id and image are set on the adapter before its data, so items built
                // from the data can carry them.
                mChapterAdapter.setColumnId(mColumnId!!)
                mColumnImg?.let { img -> mChapterAdapter.setColumnImg(img) }
                mChapterAdapter.setData(it)
            }
        } else {
            if (resp.reArticle.isNullOrEmpty()) {//推荐文章
                mArticleRecoHead.visibility = View.GONE
                mArticleRecoRView.visibility = View.GONE
            } else {
                mChapterEView.visibility = View.GONE
                mArticleRecoHead.visibility = View.VISIBLE
                mArticleRecoRView.visibility = View.VISIBLE
                val adapter = (mArticleRecoRView.adapter as ZytColumnOutlineAdapter)
                adapter.setColumnId(mColumnId!!)
                mColumnImg?.let { img -> adapter.setColumnImg(img) }
                adapter.setNewData(resp.reArticle)
            }
        }

        // With no current price, the labels keep their layout text; the struck price line also
        // needs an original price.
        resp.currentPrice?.let { cPrice ->
            mOpenVipViewMore.text = "限时￥${cPrice}，解锁更多精彩内容"
            resp.originalPrice?.let { oPrice ->
                val span = ZytString.Span.create()
                        .build("总价 ￥$cPrice  ￥${oPrice}")
                        .setAbsoluteSizeSpan(0, cPrice.length + 4, ZytScreen.sp2px(18f).toInt())
                        .setForegroundColorSpan(3, cPrice.length + 4, ZytRes.getColor(R.color.colorFontRed))
                        .setForegroundColorSpan(0, 2, ZytRes.getColor(R.color.colorFont_1))
                        .setStyleSpan(0, 2, Typeface.BOLD)
                        .setStrikethroughSpan(cPrice.length + 6, cPrice.length + 7 + oPrice.length)
                        .get()
                mColumnPrice.text = span
            }
        }

        // Any hasPay value other than "1" shows the buy state, but click only starts an order when
        // hasPay is exactly "0".
        if (resp.hasPay == "1") {
            mOpenVipViewMore.visibility = View.GONE
            mBuyNow.isSelected = false
            mBuyNow.text = "已购买"
        } else {
            mOpenVipViewMore.visibility = View.VISIBLE
            mBuyNow.isSelected = true
            mBuyNow.text = "立即购买"
        }

    }

    /**
     * Without a detail the previous share data is kept, so toShare stays a no-op until a response
     * arrives.
     */
    private fun setShareInfo(data: ZytColumnArticleDetail?) {
        data ?: return
        mShareInfo = ZytShare(data.shareTitle, data.shareDesc, data.sharePic, data.shareUrl)
    }

    private fun toShare() {
        mShareInfo?.run {
            ZytShareUtil.goShare(this@ZytColumnArticleDetailAct, this)
        }
    }


    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_column_article_detail_open_vip_1,
            R.id.id_column_article_detail_buy_now -> {
                // Both buy views share this branch; the order starts only when the user is logged
                // in, or after the login helper returns true.
                if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
                    mArticleDetail?.let { cInfo ->
                        if (cInfo.hasPay == "0") {

                            // The detail supplies title and prices, while the column id and image
                            // come from the intent extras; the bundle key must match what
                            // ZytSubmitOrderAct reads.
                            val data = ZytOrderIntent(mColumnId, "13",
                                    mColumnImg, cInfo.question, cInfo.originalPrice,
                                    cInfo.currentPrice, "", "", "", "")
                            val bundle = Bundle()
                            bundle.putSerializable("order_data", data)
                            ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
                        }
                    }

                }

            }

            R.id.id_titlebar_health_collect -> {
                // Collecting targets the column id from the response, not the one from the intent.
                mArticleDetail?.columnId?.let {
                    // The current selected state tells ZytCollectUtil whether to collect or
                    // uncollect; the icon changes only when a callback reports success.
                    ZytCollectUtil.collect(mCollectIv.isSelected, it, "11", this)
                }
            }

            R.id.id_titlebar_health_share -> toShare()
        }
        return false
    }

    override fun collectSuccess() {
        mCollectIv.isSelected = true
    }

    override fun uncollectSuccess() {
        mCollectIv.isSelected = false
    }

    override fun initView() {
        mArticleTitle = findViewById(R.id.id_column_article_detail_title)
        mAdaptGroup = findViewById(R.id.id_column_article_detail_adapt_group)
        mRichTextContent = findViewById(R.id.id_column_article_detail_rich_text)
        mOpenVipViewMore = findViewById(R.id.id_column_article_detail_open_vip_1)
        mVideoTutorialHead = findViewById(R.id.id_column_article_detail_video_tuturial_head)
        mVideoTutorialRView = findViewById(R.id.id_column_article_detail_video_tuturial)
        mArticleRecoHead = findViewById(R.id.id_column_article_detail_course_outline_head)
        mArticleRecoRView = findViewById(R.id.id_column_article_detail_course_outline)
        mColumnPrice = findViewById(R.id.id_column_article_detail_price)
        mBuyNow = findViewById(R.id.id_column_article_detail_buy_now)
        // The adapters are attached here because dealData casts each list's adapter back to these
        // types.
        mVideoTutorialRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mVideoTutorialRView.adapter = ZytHealthRecVideoAdapter()
        mArticleRecoRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mArticleRecoRView.adapter = ZytColumnOutlineAdapter()

        mChapterEView = findViewById(R.id.id_column_article_detail_chapter_eview)
        mChapterAdapter = ZytColumnChapterAdapter(this)
        mChapterEView.setAdapter(mChapterAdapter)

        mOpenVipViewMore.setOnClickListener(this)
        mBuyNow.setOnClickListener(this)
    }

    /**
     * The request is sent only when both ids exist; the inner it is the column id and the question
     * id is passed second.
     */
    override fun loadData() {
        mQuestionId = intent.extras?.getString("health_question_id")
        mColumnId = intent.extras?.getString("column_id")
        mColumnImg = intent.extras?.getString("column_img")
        mQuestionId?.let {
            mColumnId?.let {
                ZytApi.getColumnArticleDetail(it, mQuestionId!!, mApiResp)
            }
        }
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("科普文章")
        // The collect and share icons come from a custom right view inflated here, so they are
        // only found after setRightCusView.
        getTitlebar().setRightListener(null)
        getTitlebar().setRightCusView(R.layout.layout_titlebar_health_detail)
        mCollectIv = getTitlebar().findViewById(R.id.id_titlebar_health_collect)
        mShareIv = getTitlebar().findViewById(R.id.id_titlebar_health_share)
        mCollectIv.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_column_article_detail_act)
    }
}
