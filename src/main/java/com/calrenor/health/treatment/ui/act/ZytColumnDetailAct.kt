/*
 * Shows one column's detail screen and lets the user share it or start buying it. loadData reads
 * the column id from the intent extras and requests it through ZytApi.getColumnDetail; on success
 * dealData stores the result, builds the share info, fills the header, author, price and buy
 * views, and shows either the expandable chapter list or the flat outline list. The views and
 * adapters are lateinit and set in initView, so dealData must run after it. The buy button's
 * selected state carries the paid flag that click reads later.
 */
package com.calrenor.health.treatment.ui.act

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytColumnDetail
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytColumnChapterAdapter
import com.calrenor.health.treatment.ui.adapter.ZytColumnOutlineAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

class ZytColumnDetailAct : ZytBaseAct() {
    private lateinit var mBackView: View
    private lateinit var mToolbar: View
    private lateinit var mShareNow: View
    private lateinit var mNewPrice: TextView
    private lateinit var mOriginPrice: TextView
    private lateinit var mBuyNow: TextView
    private lateinit var mColumnPic: ImageView
    private lateinit var mAuthorTitle: TextView //作者名字·锦囊名字
    private lateinit var mColumnChapter: TextView
    private lateinit var mColumnStudyCount: TextView
    private lateinit var mAuthorHead: ImageView
    private lateinit var mAuthorName: TextView
    private lateinit var mAuthorDesc: TextView
    private lateinit var mColumnPointDesc: TextView
    private lateinit var mOutlineRView: RecyclerView
    private lateinit var mChapterEView: ExpandableListView
    private var mColumnId: String? = null
    private var mColumnDetail: ZytColumnDetail? = null
    private var mShareInfo: ZytShare? = null
    private lateinit var mChapterAdapter: ZytColumnChapterAdapter
    private lateinit var mOutlineAdapter: ZytColumnOutlineAdapter

    /**
     * Runs at construction, so the no-titlebar flag is already set before onCreate calls setView.
     */
    init {
        setHasTitlebar(false)
    }

    /**
     * Returns true only on the early exit for unloaded data; every other path, including handled
     * taps, returns false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_column_detail_back -> finish()
            R.id.id_column_detail_share_now -> toShare()
            R.id.id_column_detail_toolbar_buy_now -> {
                // mColumnDetail stays null until a successful response reaches dealData, so taps
                // made before then end here.
                if (mColumnDetail == null) {
                    ZytHelper.toastShort("数据未加载完成，请稍后再试！")
                    return true
                }
                // dealData clears the selected state when hasPay is "1", so unselected means
                // already bought.
                if (!mBuyNow.isSelected) {
                    ZytHelper.toastShort("您已购买")
                } else if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
                    val order = ZytOrderIntent(mColumnDetail!!.columnId, "13",
                        mColumnDetail!!.banner, mColumnDetail!!.columnTitle, mColumnDetail!!.originalPrice,
                        mColumnDetail!!.currentPrice, "", "", "", "")
                    // The order goes in the bundle under "order_data" through putSerializable, so
                    // ZytOrderIntent has to stay Serializable.
                    ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, Bundle().apply { putSerializable("order_data", order) })
                }
            }
        }
        return false
    }

    /**
     * Each view is updated only when its field is non-null, so a missing field leaves the text or
     * image already in the view.
     */
    private fun dealData(result: ZytColumnDetail) {
        mColumnDetail = result
        setShareInfo(result)
        result.banner?.run {
            ZytImage.loadImage(context = this@ZytColumnDetailAct, imgUrl = this, view = mColumnPic, def = R.drawable.ic_default_img)
        }
        // The combined name·title line is written only when both the author name and the column
        // title are present.
        result.authorName?.run {
            val authorName = this
            mAuthorName.text = authorName
            result.columnTitle?.run {
                mAuthorTitle.text = "${authorName}·${this}"
            }
        }
        // Bold 16sp covers only the count: for episodes "12" the text is "12 讲\n总讲数", and the span
        // runs over indices 0 to 2, which is "12".
        result.episodes?.run {
            mColumnChapter.text =
                ZytString.Span.create()
                    .build("$this 讲\n总讲数")
                    .setAbsoluteSizeSpan(0, this@run.length, ZytScreen.sp2px(16f).toInt())
                    .setStyleSpan(0, this@run.length, Typeface.BOLD)
                    .get()
        }
        // Same span scheme as the episode count, applied to the learner count.
        result.studentCount?.run {
            mColumnStudyCount.text = ZytString.Span.create()
                .build("$this 人\n加入学习")
                .setAbsoluteSizeSpan(0, this@run.length, ZytScreen.sp2px(16f).toInt())
                .setStyleSpan(0, this@run.length, Typeface.BOLD)
                .get()
        }
        result.authorHeadImage?.run {
            ZytImage.loadImage(context = this@ZytColumnDetailAct, imgUrl = this, view = mAuthorHead)
        }
        result.authorDesc?.run {
            mAuthorDesc.text = this
        }
        result.salePoint?.run {
            mColumnPointDesc.text = this
        }
        result.currentPrice?.run {
            // The prefix "限时：￥" is four characters, so the span from 3 to 4 + length colors the ￥
            // sign and the price; for "99" it covers indices 3 to 6, which is "￥99".
            mNewPrice.text = ZytString.Span.create()
                .build("限时：￥$this")
                .setForegroundColorSpan(3, 4 + length, ZytRes.getColor(R.color.colorFontOrange))
                .get()
        }
        result.originalPrice?.run {
            mOriginPrice.text = "原价：￥$this"
            ZytString.setTextViewStrikeline(mOriginPrice)
        }
        // Only the exact string "1" selects the chapter list; any other value, null included,
        // shows the outline list.
        if (result.isHaveChapter == "1") {
            mChapterEView.visibility = View.VISIBLE
            mOutlineRView.visibility = View.GONE
            // If chapters is null, the chapter view is still shown but its adapter gets no new
            // data.
            result.chapters?.run {
                // mColumnId is non-null here because loadData sends the request only when the id
                // exists.
                mChapterAdapter.setColumnId(mColumnId!!)
                result.banner?.let { mChapterAdapter.setColumnImg(it) }
                mChapterAdapter.setData(this@run)
            }
        } else {
            mOutlineRView.visibility = View.VISIBLE
            mChapterEView.visibility = View.GONE
            mOutlineAdapter.setColumnId(mColumnId!!)
            result.banner?.let { mOutlineAdapter.setColumnImg(it) }
            // Outlines are passed even when null; unlike chapters, this branch has no null check.
            mOutlineAdapter.setNewData(result.outlines)
        }
        // Sets the selected state that click uses as the not-paid flag, and the label that goes
        // with it.
        if (result.hasPay == "1") {
            mBuyNow.isSelected = false
            mBuyNow.text = "已购买"
        } else {
            mBuyNow.isSelected = true
            mBuyNow.text = "立即购买"
        }
    }

    /**
     * Replaces any earlier share info; a null detail leaves mShareInfo unchanged.
     */
    private fun setShareInfo(detail: ZytColumnDetail?) {
        detail?.run {
            mShareInfo = ZytShare(
                shareTitle,
                shareDesc,
                sharePic,
                shareUrl
                )
        }
    }

    /**
     * Does nothing until dealData has built share info, so taps before loading are ignored.
     */
    private fun toShare() {
        mShareInfo?.run {
            ZytShareUtil.goShare(this@ZytColumnDetailAct, this)
        }
    }

    override fun initView() {
        mBackView = findViewById(R.id.id_column_detail_back)
        mToolbar = findViewById(R.id.id_column_detail_toolbar)
        mShareNow = findViewById(R.id.id_column_detail_share_now)
        mNewPrice = findViewById(R.id.id_column_detail_toolbar_limit_price)
        mOriginPrice = findViewById(R.id.id_column_detail_toolbar_origin_price)
        mBuyNow = findViewById(R.id.id_column_detail_toolbar_buy_now)
        mColumnPic = findViewById(R.id.id_column_detail_pic)
        mAuthorTitle = findViewById(R.id.id_column_detail_author)
        mColumnChapter = findViewById(R.id.id_column_detail_chapter)
        mColumnStudyCount = findViewById(R.id.id_column_detail_learner)
        mAuthorHead = findViewById(R.id.id_column_detail_author_head)
        mAuthorName = findViewById(R.id.id_column_detail_author_name)
        mAuthorDesc = findViewById(R.id.id_column_detail_author_desc)
        mColumnPointDesc = findViewById(R.id.id_column_detail_course_desc)
        mOutlineRView = findViewById(R.id.id_column_detail_outline_rview)
        // A vertical, non-reversed list so the outline entries stack top to bottom.
        mOutlineRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mOutlineAdapter = ZytColumnOutlineAdapter()
        mOutlineRView.adapter = mOutlineAdapter

        mChapterEView = findViewById(R.id.id_column_detail_chapter_eview)
        mChapterAdapter = ZytColumnChapterAdapter(this)
        mChapterEView.setAdapter(mChapterAdapter)

        // This activity is the listener for all three clickable views, and click tells them apart
        // by view id.
        mBackView.setOnClickListener(this)
        mShareNow.setOnClickListener(this)
        mBuyNow.setOnClickListener(this)

    }

    override fun loadData() {
        // Without a "column_id" extra no request is sent, and the screen keeps its layout
        // defaults.
        mColumnId = intent.extras?.getString("column_id")
        mColumnId?.run {
            ZytApi.getColumnDetail(this, object : IZytApiResp<ZytColumnDetail> {
                override fun success(data: ZytColumnDetail) {
                    dealData(data)
                }

                // Shows the server's message; the detail stays null, so the buy button keeps
                // showing the not-loaded toast.
                override fun empty(msg: String) {
                    ZytHelper.toastShort(msg)
                }

                // Failure shows a generic toast and leaves every view and field untouched.
                override fun fail(t: Throwable) {
                    ZytHelper.toastShort("加载失败，请稍后再试！")
                }

                override fun onFinally() {
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaches the column detail layout, which holds all the view ids that initView looks up.
        setView(R.layout.layout_column_detail_act)
    }
}
