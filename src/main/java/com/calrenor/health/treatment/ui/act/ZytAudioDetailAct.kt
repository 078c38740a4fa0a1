/*
 * Shows the detail screen of one audio course and lets the user play it, read about it or buy it.
 * loadData reads the "audio_id" extra and requests the course through ZytApi, and mApiResp hands
 * the result to dealData. dealData stores it in mAudioDetail and fills the header, the prices, the
 * buy button and the chapter list. The tab listener, the chapter-row clicks, play-all, buy and
 * share all read mAudioDetail, and each path that plays a chapter goes through mChapterApiResp,
 * which adds and starts the play bar. dealData writes into lateinit views and the adapter, so
 * initView must have run before any course data arrives.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytAudioChapter
import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.calrenor.health.treatment.entity.ZytAudioDetail
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytAudioChapterAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPlayHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytRichTextUtil
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString
import com.google.android.material.tabs.TabLayout

/**
 * The layout supplies its own back and share buttons, so the base title bar is turned off in init.
 */
class ZytAudioDetailAct
    : ZytBaseAct() {
    // Views
    private lateinit var mBackIv: ImageView
    private lateinit var mShareIv: ImageView
    private lateinit var mAudioCoverIv: ImageView
    private lateinit var mAuthorHeadIv: ZytRoundImage
    private lateinit var mAudioTitleTv: TextView
    private lateinit var mAuthorNameTv: TextView
    private lateinit var mAudioChapterCountTv: TextView
    private lateinit var mAudioPlayLayout: LinearLayout
    private lateinit var mAudioPlayIv: ImageView
    private lateinit var mAudioPlayTv: TextView
    private lateinit var mAudioTabLayout: TabLayout
    private lateinit var mAuthorIntroduceTv: TextView
    private lateinit var mAudioIntroduceTv: WebView
    private lateinit var mAudioCatalogueRv: RecyclerView
    private lateinit var mAudioBuyLayout: LinearLayout
    private lateinit var mAudioSalePriceTv: TextView
    private lateinit var mAudioOriginPriceTv: TextView
    private lateinit var mAudioBuyTv: TextView

    // 数据
    private var mAudioId: String? = ""
    // Null until the course request succeeds; the play-all, buy and share paths check it before
    // use.
    private var mAudioDetail: ZytAudioDetail? = null;

    init {
        setHasTitlebar(false)
    }

    // 目录适配器
    private lateinit var mAudioChapterAdapter: ZytAudioChapterAdapter

    // A missing extras bundle and an empty id both end in the same toast and finish(); the
    // non-null assertion on the id holds because the isEmpty check has already returned on null or
    // empty.
    override fun loadData() {
        if (null != intent.extras) {
            this.mAudioId = intent.extras?.getString("audio_id")
            if (TextUtils.isEmpty(this.mAudioId)) {
                ZytHelper.toastLong("课程不存在！")
                finish()
                return
            }
            ZytApi.getAudioDetail(this.mAudioId!!, this.mApiResp)
        } else {
            ZytHelper.toastLong("课程不存在！")
            finish()
        }
    }

    // The empty and fail results both close the screen, so the screen is never left open without
    // course data; only success reaches dealData.
    private val mApiResp = object : IZytApiResp<ZytAudioDetail> {
        override fun success(data: ZytAudioDetail) {
            ZytLog.e("test", ZytJson.toJson(data))
            this@ZytAudioDetailAct.dealData(data)
        }

        override fun empty(msg: String) {
            ZytHelper.toastLong("课程不存在！")
            finish()
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastLong("课程加载失败，请稍后再试！")
            finish()
        }

        override fun onFinally() {
        }
    }

    // The play-bar calls are posted with runOnUiThread because they change views. The empty and
    // failed results are ignored, so a chapter that fails to load simply does not play.
    private val mChapterApiResp = object : IZytApiResp<ZytAudioChapterDetail> {
        override fun success(b: ZytAudioChapterDetail) {
            this@ZytAudioDetailAct.runOnUiThread(object : Runnable {
                override fun run() {
                    ZytPlayHelper.addPlayBar(getContentLayout())
                    ZytPlayHelper.startPlayBar(b)
                    ZytPlayHelper.changPlayState(false)
                }
            })
        }

        override fun empty(msg: String) {
        }

        override fun fail(t: Throwable) {
        }

        override fun onFinally() {
        }
    }

    // Fills every view from one course object and keeps it as mAudioDetail for later clicks and
    // the paywall checks.
    private fun dealData(data: ZytAudioDetail) {
        this.mAudioDetail = data
        // 封面
        ZytImage.loadImage(this, data.audioImg, this.mAudioCoverIv)
        // 作者头像
        ZytImage.loadImage(this, data.teacherHeadImg, this.mAuthorHeadIv)
        // 课程标题
        mAudioTitleTv.text = data.audioName
        // 作者姓名
        mAuthorNameTv.text = data.teacherName
        // 几讲
        val chapterCount = data.audioChapterList.size
        // For a course with 12 chapters this shows "共12讲". The sale-price span colours only the
        // 3-character label. The strikethrough on the original price covers the 4-character prefix
        // plus the price, so a price of "99" strikes characters 0 to 6, which is the whole text.
        this.mAudioChapterCountTv.text = "共" + chapterCount + "讲"
        // 限价
        this.mAudioSalePriceTv.text = ZytString.Span.create()
            .build("限价：￥" + data.currentPrice)
            .setForegroundColorSpan(0, 3, ZytRes.getColor(R.color.colorFont_1))
            .get()
        // 原价
        this.mAudioOriginPriceTv.text = ZytString.Span.create()
            .build("原价：￥" + data.price)
            .setStrikethroughSpan(0, 4 + data.price.length)
            .get()
        // 购买状态
        if ("1" == data.hasPay) {
            // The selected state of the buy button means "not bought", and both goBuy and the
            // play-all click read that flag rather than hasPay.
            mAudioBuyTv.text = "已购买"
            mAudioBuyTv.isSelected = false
        } else {
            mAudioBuyTv.text = "立即购买"
            mAudioBuyTv.isSelected = true
        }

        // 默认显示作者简介
        ZytHelper.visible(this.mAuthorIntroduceTv)
        // 作者简介与课程介绍
        ZytRichTextUtil.loadRichText(data.teacherDesc, this.mAuthorIntroduceTv)
        // The course introduction is rendered into a WebView, while the author introduction goes
        // into a TextView.
        ZytRichTextUtil.loadRichText(data.audioBrief, this.mAudioIntroduceTv)
        // 课程目录
        mAudioChapterAdapter.setPayState("1" == data.hasPay)
        // The pay state is set before the rows are bound, so that each row is drawn with the
        // current purchase state.
        mAudioChapterAdapter.setNewData(data.audioChapterList)
    }

    // Tab positions 0, 1 and 2 each show exactly one of the three panes (author, course
    // introduction, catalogue) and hide the other two; any other position, and reselect or
    // unselect events, change nothing.
    private val mTabClickListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (null != tab) {
                ZytLog.e("onTabSelected", "---pos =  " + tab.position)
                when (tab.position) {
                    0 -> {
                        ZytHelper.visible(mAuthorIntroduceTv)
                        ZytHelper.gone(mAudioIntroduceTv)
                        ZytHelper.gone(mAudioCatalogueRv)
                    }
                    1 -> {
                        ZytHelper.gone(mAuthorIntroduceTv)
                        ZytHelper.visible(mAudioIntroduceTv)
                        ZytHelper.gone(mAudioCatalogueRv)
                    }
                    2 -> {
                        ZytHelper.gone(mAuthorIntroduceTv)
                        ZytHelper.gone(mAudioIntroduceTv)
                        ZytHelper.visible(mAudioCatalogueRv)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    // Binds the views, builds the tabs, attaches the chapter adapter and registers the click
    // handlers.
    override fun initView() {
        // 视图初始化
        mBackIv = findViewById(R.id.id_audio_detail_back)
        mShareIv = findViewById(R.id.id_audio_detail_share)
        mAudioCoverIv = findViewById(R.id.id_audio_detail_cover)
        mAuthorHeadIv = findViewById(R.id.id_audio_detail_author_head)
        mAudioTitleTv = findViewById(R.id.id_audio_detail_audio_title)
        mAuthorNameTv = findViewById(R.id.id_audio_detail_author_name)
        mAudioChapterCountTv = findViewById(R.id.id_audio_detail_chapter_count)
        mAudioPlayLayout = findViewById(R.id.id_audio_detail_play_ll)
        mAudioPlayIv = findViewById(R.id.id_audio_detail_play_iv)
        mAudioPlayTv = findViewById(R.id.id_audio_detail_play_tv)
        mAudioTabLayout = findViewById(R.id.id_audio_detail_tab)
        mAuthorIntroduceTv = findViewById(R.id.id_audio_detail_author_introduce)
        mAudioIntroduceTv = findViewById(R.id.id_audio_detail_audio_introduce)
        mAudioCatalogueRv = findViewById(R.id.id_audio_detail_audio_catalogue)
        mAudioBuyLayout = findViewById(R.id.id_audio_detail_buy_bar)
        mAudioSalePriceTv = findViewById(R.id.id_audio_detail_sale_price)
        mAudioOriginPriceTv = findViewById(R.id.id_audio_detail_old_price)
        mAudioBuyTv = findViewById(R.id.id_audio_detail_buy)
        // Tab 切换监听，作者简介&课程介绍&目录
        this.mAudioTabLayout.addOnTabSelectedListener(this.mTabClickListener)
        // The listener is added before the tabs, so adding tab 0 as selected fires
        // onTabSelected(0) and the author pane starts visible; all other tabs are added
        // unselected.
        var array: Array<String> =
            ZytRes.getStringArray(R.array.audio_info_titles);
        var index = 0
        val length = array.size
        while (index < length) {
            val tab = mAudioTabLayout.newTab().setText(array[index])
            if (0 != index) {
                mAudioTabLayout.addTab(tab, false)
            } else {
                mAudioTabLayout.addTab(tab, true)
            }
            index++
        }
        // 目录适配器
        this.mAudioChapterAdapter = ZytAudioChapterAdapter()
        // A vertical list that uses the same adapter that dealData later fills.
        this.mAudioCatalogueRv.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        this.mAudioCatalogueRv.adapter = mAudioChapterAdapter
        // 点击事件：购买，返回，分享，播放全部
        this.mAudioBuyTv.setOnClickListener(this)
        this.mBackIv.setOnClickListener(this)
        this.mShareIv.setOnClickListener(this)
        // The share button keeps its click listener but is hidden, so the share branch in click is
        // only reached if the button is shown again.
        ZytHelper.gone(mShareIv)
        this.mAudioPlayLayout.setOnClickListener(this)
        this.mAudioPlayTv.text = "播放全部"
        // The play-all control starts in the selected state with the "播放全部" label.
        this.mAudioPlayIv.isSelected = true
        this.mAudioPlayLayout.isSelected = true

        // 点击事件
        this.mAudioChapterAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // pos indexes mAudioDetail.audioChapterList directly. This matches the rows because
            // the adapter was given that same list, and rows only exist after dealData has set
            // mAudioDetail.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                val chapter = mAudioDetail!!.audioChapterList[pos] as ZytAudioChapter
                when (view.id) {
                    R.id.id_audio_chapter_item_play_control -> {
                        // 播放
                        if (ZytUserHelper.checkLoginAndLogin(this@ZytAudioDetailAct)) {
                            // 收费章节且未购买时提示购买
                            if ("1" == mAudioDetail!!.isFee && "1" == chapter.isFee && "0" == mAudioDetail!!.hasPay) { //未购买
                                showBuyTipDialog();
                            } else {
                                // Fetches this chapter's detail; mChapterApiResp then starts the
                                // play bar with it.
                                ZytApi.getAudioChapterDetail(chapter.chapterId!!, mChapterApiResp);
                            }
                        }
                    }
                    // A tap on the title applies the same login check and paywall as the play
                    // button, but opens the chapter screen instead of playing.
                    R.id.id_audio_chapter_item_tilte -> {
                        // 查看详情
                        if (ZytUserHelper.checkLoginAndLogin(this@ZytAudioDetailAct)) {
                            // 收费章节且未购买时提示购买
                            if ("1" == mAudioDetail!!.isFee && "1" == chapter.isFee && "0" == mAudioDetail!!.hasPay) { //未购买
                                showBuyTipDialog();
                            } else {
                                val bundle = Bundle()
                                bundle.putString("audio_chapter_id", chapter.chapterId)
                                // The chapter screen receives only the chapter id under
                                // "audio_chapter_id".
                                ZytUIHelper.start(mContext, ZytAudioChapterDetailAct::class.java, bundle)
                            }
                        }
                    }
                }
            }
        })
    }

    // "Play all" only requests the first chapter, and does nothing when the course is not loaded
    // or has no chapters.
    private fun playAll() {
        // 数据未加载或没有章节时不播放
        val detail = this.mAudioDetail
        if (null == detail || detail.audioChapterList.isEmpty()) {
            return
        }
        ZytApi.getAudioChapterDetail((detail.audioChapterList[0] as ZytAudioChapter).chapterId!!, mChapterApiResp);
    }

    // The checks run in order: login first, then loaded data, then the buy flag. When the course
    // is already bought the button is unselected and the method does nothing.
    private fun goBuy() {
        if (!ZytUserHelper.checkLoginAndLogin(mContext!!)) {
            return
        }
        if (null == this.mAudioDetail) {
            ZytHelper.toastShort("数据未加载完成，请稍后再试！")
            return
        }
        if (this.mAudioBuyTv.isSelected) {
            // 购买
            val audioId = this.mAudioDetail!!.audioId
            val cover = this.mAudioDetail!!.audioImg
            val title = this.mAudioDetail!!.audioName
            val price = this.mAudioDetail!!.price
            val salePrice = this.mAudioDetail!!.currentPrice
            // Builds the order from the course id, cover, title, original price and sale price,
            // with the literal "16" as the second argument and empty strings for the last four.
            val orderData = ZytOrderIntent(
                audioId, "16", cover,
                title, price, salePrice, "", "", "", ""
            );
            val bundle = Bundle()
            bundle.putSerializable("order_data", orderData)
            // The order screen gets the ZytOrderIntent as a Serializable under "order_data".
            ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle);
        }
    }

    // The buy button in the dialog runs goBuy and then dismisses; the close callback takes no
    // action.
    private fun showBuyTipDialog() {
        ZytDialog.create(this)
            .setType(ZytDialog.DialogType.CourseBuyTip)
            .setClickListener(object : IZytDialogListener {
                override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
                    if (R.id.id_buy_course_tip_dialog_buy == v.id) {
                        goBuy()
                        dialog.dismiss()
                    }
                }

                override fun dismiss(v: View, type: ZytDialog.DialogType) {
                    if (R.id.id_buy_course_tip_dialog_close == v.id) {

                    }
                }
            })
            .show()
    }

    // Returns true only when play-all is redirected to the buy dialog; every other branch returns
    // false.
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_audio_detail_back -> {
                finish()
            }
            R.id.id_audio_detail_buy -> {
                goBuy()
            }
            // Before data loads the buy flag is still unselected, so this path reaches playAll,
            // which returns early because mAudioDetail is null. Unlike the chapter rows, it checks
            // only the buy flag and not each chapter's fee flag.
            R.id.id_audio_detail_play_ll -> {
                if (ZytUserHelper.checkLoginAndLogin(this)) {
                    if (mAudioBuyTv.isSelected) { //未购买
                        showBuyTipDialog();
                        return true
                    } else {
                        playAll()
                    }
                }
            }
            // Sharing happens only once the course is loaded, and passes the literal "9" with the
            // course id, name, description and image.
            R.id.id_audio_detail_share -> {
                if (null != this.mAudioDetail) {
                    ZytShareUtil.goShare(
                        this,
                        "9",
                        this.mAudioDetail!!.audioId,
                        this.mAudioDetail!!.audioName,
                        this.mAudioDetail!!.audioDesc,
                        this.mAudioDetail!!.audioImg
                    )
                }
            }
        }
        return false
    }

    // The layout is set after super.onCreate, through the base class's setView.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置布局文件
        setView(R.layout.layout_audio_detail_act)
    }
}
