/*
 * Shows one health article and fills the page from a single detail request. loadData reads the
 * question id from the intent extra and sends the request, and the success callback passes the
 * response to dealData, which fills the title, the suitable-group text, the rich-text body, two
 * recommendation lists, the collect icon and the membership prompts. dealData writes to views and
 * adapters set up in initView and setTitlebar, so those must have run before a response arrives.
 * Clicks on the title bar icons and the membership prompts are handled in click. The collect
 * icon's selected state changes only in dealData and the IZytCollectResult callbacks.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytHealthDetail
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytHealthRecArticleAdapter
import com.calrenor.health.treatment.ui.adapter.ZytHealthRecVideoAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.IZytCollectResult
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytRichTextUtil
import com.calrenor.health.treatment.util.ZytShareUtil

/**
 * 健康咨询文章详情页实现接口-IZytCollectResult
 */
class ZytHealthDetailAct : ZytBaseAct(), IZytCollectResult {
    /**
     * Taken from the extra health_question_id; if it is null, no request is sent and collect
     * clicks do nothing.
     */
    private var mQuestionId: String? = null
    /**
     * Built only after a successful load, so the share click does nothing until then.
     */
    private var mShareInfo: ZytShare? = null

    private var mHealthDetail: ZytHealthDetail? = null

    //主要内容文本-richText内容
    private lateinit var mArticleTitle: TextView
    private lateinit var mAdaptGroup: TextView
    private lateinit var mRichTextContent: WebView
    //开通会员继续查看全文
    private lateinit var mOpenVipViewMore: TextView

    //视频教程head+content
    private lateinit var mVideoTutorialHead: View
    private lateinit var mVideoTutorialRView: RecyclerView
    //文章推荐head+content
    private lateinit var mArticleRecoHead: View
    private lateinit var mArticleRecoRView: RecyclerView

    //开通会员享受优惠
    private lateinit var mOpenVipEnjoy: TextView

    //自定义标题栏右侧收藏
    private lateinit var mCollectIv: ImageView
    //分享
    private lateinit var mShareIv: ImageView

    private lateinit var mLineView_video_tuturial: View
    private lateinit var mLineView_article_reco: View

    /**
     * Only success acts; fail, empty and onFinally do nothing, so the page keeps its initial
     * layout with the views unfilled.
     */
    private val mApiResp = object : IZytApiResp<ZytHealthDetail> {
        override fun success(data: ZytHealthDetail) {
            dealData(data)
        }

        override fun fail(t: Throwable) {
        }

        override fun empty(msg: String) {
        }

        override fun onFinally() {
        }
    }
    /**
     * Applies one response to the page. Each recommendation section (header, list and divider
     * line) is hidden when its list is null or has no items; otherwise the list goes into the
     * adapter created in initView. The flags arrive as strings, and only exactly "1" counts as
     * true, so "0", null or any other value leaves the icon unselected and shows both membership
     * prompts.
     */
    private fun dealData(resp: ZytHealthDetail) {
        mHealthDetail = resp
        //设置分享
        setShareInfo(resp)
        mArticleTitle.text = resp.question
        //适合人群
        mAdaptGroup.text = resp.fitPeople
        resp.answer?.let {
            ZytRichTextUtil.loadRichText(it,mRichTextContent)
        }
        //视频教程数据设置
        val reVideo = resp.reVideo
        if (reVideo == null || reVideo.size == 0) {//隐藏
            mVideoTutorialHead.visibility = View.GONE
            mVideoTutorialRView.visibility = View.GONE
            mLineView_video_tuturial.visibility  = View.GONE
        } else {//设置数据
            // The cast depends on initView having installed a ZytHealthRecVideoAdapter; any other
            // adapter type would throw ClassCastException here.
            val rVideoAdapter = mVideoTutorialRView.adapter as ZytHealthRecVideoAdapter
            rVideoAdapter.setNewData(reVideo)
        }
        //文章推荐
        val reArticle = resp.reArticle
        if (reArticle == null || reArticle.size == 0) {
            mArticleRecoHead.visibility = View.GONE
            mArticleRecoRView.visibility = View.GONE
            mLineView_article_reco.visibility = View.GONE
        } else {
            val rArticleAdapter = mArticleRecoRView.adapter as ZytHealthRecArticleAdapter
            rArticleAdapter.setNewData(reArticle)
        }
        //收藏状态
        mCollectIv.isSelected = resp.isCollection == "1"
        //会员
        if (resp.isReadVipUser == "1") {//是会员
            //开通会员享受优惠
            mOpenVipEnjoy.visibility = View.GONE
            //开通会员继续查看(没有了)
            mOpenVipViewMore.visibility = View.GONE

        } else {//不是会员
            //开通会员享受优惠
            mOpenVipEnjoy.visibility = View.VISIBLE
            //开通会员继续查看(有)
            mOpenVipViewMore.visibility = View.VISIBLE
        }
    }

    /**
     * 设置分享数据
     */
    private fun setShareInfo(data: ZytHealthDetail?) {
        if (data == null) { return }
        mShareInfo = ZytShare(data.shareTitle, data.shareDesc, data.sharePic, data.shareUrl)
    }
    private fun toShare() {
        if (mShareInfo != null) {
            ZytShareUtil.goShare(this@ZytHealthDetailAct, mShareInfo!!)
        }
    }

    /**
     * Only supplies the layout here; the title bar, views and data are set up in the overridden
     * hooks below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_health_detail_act)

    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("科普文章")
        // The default right-side listener is cleared and the right area is replaced with a custom
        // layout. The collect and share icons are looked up inside that layout, so the lookups
        // must come after setRightCusView.
        getTitlebar().setRightListener(null)
        getTitlebar().setRightCusView(R.layout.layout_titlebar_health_detail)
        mCollectIv = getTitlebar().findViewById(R.id.id_titlebar_health_collect)
        mShareIv = getTitlebar().findViewById(R.id.id_titlebar_health_share)
        // Both icons use the activity as their listener, and their ids are matched in click.
        mCollectIv.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
    }

    override fun initView() {
        mArticleTitle = findViewById(R.id.id_health_detail_title)
        mAdaptGroup = findViewById(R.id.id_health_detail_adapt_group)
        mRichTextContent = findViewById(R.id.id_health_detail_rich_text)
        //开通会员继续查看
        mOpenVipViewMore = findViewById(R.id.id_health_detail_open_vip_1)
        //视频教程
        mVideoTutorialHead = findViewById(R.id.id_health_detail_video_tuturial_head)
        mVideoTutorialRView = findViewById(R.id.id_health_detail_video_tuturial)
        //文章推荐
        mArticleRecoHead = findViewById(R.id.id_health_detail_article_reco_head)
        mArticleRecoRView = findViewById(R.id.id_health_detail_article_reco)
        //开通会员享受优惠
        mOpenVipEnjoy = findViewById(R.id.id_health_detail_open_vip_2)
        mLineView_video_tuturial = findViewById(R.id.mLineView_video_tuturial)
        mLineView_article_reco = findViewById(R.id.mLineView_article_reco)

        // Both lists are vertical and not reversed; dealData later casts these two adapters back
        // to their concrete types.
        mVideoTutorialRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mVideoTutorialRView.adapter = ZytHealthRecVideoAdapter()
        mArticleRecoRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mArticleRecoRView.adapter = ZytHealthRecArticleAdapter()

        mOpenVipViewMore.setOnClickListener(this)
        mOpenVipEnjoy.setOnClickListener(this)
    }

    /**
     * If the extra is missing, no request is sent and the page stays unfilled.
     */
    override fun loadData() {
        //获取数据
        mQuestionId = intent.extras?.getString("health_question_id")
        if (mQuestionId != null) {
            ZytApi.getHealthArticleDetail(mQuestionId!!, mApiResp)
        }
    }

    /**
     * 具体点击事件响应在此处
     */
    override fun click(v: View): Boolean {
        when(v.id) {
            R.id.id_titlebar_health_collect -> {
                // Passes the icon's current selected state together with the fixed type "10". The
                // icon is not changed here; only collectSuccess and uncollectSuccess below change
                // it.
                var flag = mCollectIv.isSelected
                mQuestionId?.let { ZytCollectUtil.collect(flag, it, "10",this@ZytHealthDetailAct) }
            }
            R.id.id_titlebar_health_share -> {
                toShare()
            }
            // Both membership prompts open the same member screen.
            R.id.id_health_detail_open_vip_1, R.id.id_health_detail_open_vip_2 -> {
                ZytUIHelper.start(this@ZytHealthDetailAct, ZytMemberAct::class.java)
            }
        }
        // Returns false for every id, including the ones handled above.
        return false
    }

    /**
     * zytcollectutil 收藏成功-->回调
     */
    override fun collectSuccess() {
        //收藏成功->设置收藏状态
        mCollectIv.isSelected = true
    }
    /**
     * zytcollectutil 取消收藏成功-->回调
     */
    override fun uncollectSuccess() {
        mCollectIv.isSelected = false
    }
}
