/*
 * Shows one e-book's detail page. loadData takes the book id and an optional title from the
 * launching intent and requests the detail through ZytApi, with mApiResp as the callback. On
 * success, dealData stores the detail, builds the share data and fills the views and both lists.
 * The activity is the click listener for the buy bar, the read view and the title bar's right
 * view, and click() routes each tap. The views, adapters and lists are lateinit fields set in
 * initView, so initView must have run before dealData or any click is handled.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytEBookDetail
import com.calrenor.health.treatment.entity.ZytEBookRecommend
import com.calrenor.health.treatment.entity.ZytEBookRelatedVideo
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytEBookRecommendAdapter
import com.calrenor.health.treatment.ui.adapter.ZytEBookRelateVideoAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

class ZytEBookDetailAct : ZytBaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_ebook_detail_act)
    }

    /**
     * Sets the default "电子书" title; loadData replaces it when a non-empty title extra is present.
     * It also adds a 20dp square share icon on the right, whose taps reach click() through
     * setRightListener(this).
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("电子书")

        val iv = ImageView(this)
        iv.layoutParams = ViewGroup.LayoutParams(ZytScreen.dp2px(20F).toInt(), ZytScreen.dp2px(20F).toInt())
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        iv.setImageResource(R.drawable.ic_share)
        getTitlebar().setRightCusView(iv)
        getTitlebar().setRightListener(this)
    }

    /**
     * Only success and fail do anything. On an empty response nothing is filled and mEBookDetail
     * stays null, so buying shows the "not loaded" toast and reading and sharing do nothing.
     */
    private val mApiResp = object : IZytApiResp<ZytEBookDetail> {
        override fun success(data: ZytEBookDetail) {
            dealData(data)
        }

        override fun empty(msg: String) {

        }

        override fun onFinally() {

        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort("加载失败，请稍后再试！")
        }
    }

    /**
     * The detail is stored first so that toBuy, the read button and toShare can use it once the
     * views are filled.
     */
    private fun dealData(data: ZytEBookDetail) {
        mEBookDetail = data
        setShareInfo(mEBookDetail)
        ZytImage.loadImage(this, data.ebookPic, mEBookPicIv)
        mEBookNameTv.text = data.ebookName
        // "作者  " is four characters, so the name starts at index 4. The span from 3 to 4 + name
        // length colours the second space and the name. For a name "Li", the text has length 6 and
        // the span is 3..6.
        mEBookAuthorTv.text = ZytString.Span.create()
                .build("作者  ${data.authorName}")
                .setForegroundColorSpan(3, 4 + data.authorName.length, ZytRes.getColor(R.color.colorFont_1))
                .get()
        mEBookPublisherTv.text = data.publisher
        mEBookEditorRecoTv.text = data.recommendDesc
        mEBookAbstractTv.text = data.ebookDesc
        mEBookAuthorBriefTv.text = data.authorDesc

        // "限时：￥" is four characters, so the span from 3 to 4 + price length colours "￥" plus the
        // price. For newPrice "9.9", the text has length 7 and the span is 3..7.
        mSalePriceTv.text = ZytString.Span.create()
                .build("限时：￥${data.newPrice}")
                .setForegroundColorSpan(3, 4 + data.newPrice.length, ZytRes.getColor(R.color.colorFontOrange))
                .get()
        // Starting at 0 and ending at 4 + length, the strikethrough covers the whole "原价：￥" label
        // as well as the old price.
        mOriginPriceTv.text = ZytString.Span.create()
                .build("原价：￥${data.oldPrice}")
                .setStrikethroughSpan(0, 4 + data.oldPrice.length)
                .get()

        // Only "1" shows the read view. Any other value shows the buy bar, but toBuy only builds
        // an order when the value is exactly "0".
        if (data.hasPay=="1") {//已购买
            mBuyBarView.visibility = View.GONE
            mReadView.visibility = View.VISIBLE
        } else {
            mBuyBarView.visibility = View.VISIBLE
            mReadView.visibility = View.GONE
        }

        // The list is refilled in place, not replaced, because it is the object handed to the
        // adapter in initView. notifyDataSetChanged then redraws the rows.
        mRelateVideoList.clear()
        mRelateVideoList.addAll(data.associationList)
        // When the list is empty, the title, the RecyclerView and the divider are hidden together.
        if (mRelateVideoList.size > 0) {
            mRelateVideoTitle.visibility = View.VISIBLE
            mEBookRelateVideoRView.visibility = View.VISIBLE
            mLineView_4.visibility = View.VISIBLE
        } else {
            mRelateVideoTitle.visibility = View.GONE
            mEBookRelateVideoRView.visibility = View.GONE
            mLineView_4.visibility = View.GONE
        }
        mRelateVideoAdapter.notifyDataSetChanged()

        mRecommendList.clear()
        mRecommendList.addAll(data.recommendList)
        if (mRecommendList.size > 0) {
            mEBookRecommedRView.visibility = View.VISIBLE
            mLineView_5.visibility = View.VISIBLE
            mRecoTitle.visibility = View.VISIBLE
        } else {
            mEBookRecommedRView.visibility = View.GONE
            mLineView_5.visibility = View.GONE
            mRecoTitle.visibility = View.GONE
        }
        mRecommendAdapter.notifyDataSetChanged()
    }

    /**
     * mShareInfo stays null until a detail arrives, so toShare does nothing before then.
     */
    private fun setShareInfo(data: ZytEBookDetail?) {
        if (null == data) return
        mShareInfo = ZytShare(data.shareTitle, data.shareDesc, data.sharePic, data.shareUrl)
    }

    /**
     * Looks up every view, gives each RecyclerView a vertical LinearLayoutManager and an adapter
     * backed by an empty list, then registers the click listeners.
     */
    override fun initView() {
        mBuyBarView = findViewById(R.id.id_ebook_detail_act_buy_bar)
        // The free-read entry, the prices and the buy button all live inside the buy bar, so they
        // are looked up from mBuyBarView, not from the activity.
        mFreeWatchView = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_layout)
        mFreeWatchIv = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_iv)
        mFreeWatchIv.setImageDrawable(ZytRes.getDrawble(R.drawable.ic_read_book))
        mFreeWatchTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_tv)
        mFreeWatchTv.text = "免费看书"
        mSalePriceTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_center_top_tv)
        mOriginPriceTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_center_bottom_tv)
        mBuyNowTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_right_tv)
        mBuyNowTv.isSelected = true

        mReadView = findViewById(R.id.id_ebook_detail_act_read)

        mEBookPicIv = findViewById(R.id.id_ebook_detail_act_pic)
        mEBookNameTv = findViewById(R.id.id_ebook_detail_act_name)
        mEBookAuthorTv = findViewById(R.id.id_ebook_detail_act_author)
        mEBookPublisherTv = findViewById(R.id.id_ebook_detail_act_publisher)
        mEBookEditorRecoTv = findViewById(R.id.id_ebook_detail_act_editor_reco_content)
        mEBookAbstractTv = findViewById(R.id.id_ebook_detail_act_content_abstract)
        mEBookAuthorBriefTv = findViewById(R.id.id_ebook_detail_act_author_abstract)
        mEBookRelateVideoRView = findViewById(R.id.id_ebook_detail_act_relate_video_rview)
        mEBookRecommedRView = findViewById(R.id.id_ebook_detail_act_reco_rview)
        mRelateVideoTitle = findViewById(R.id.id_ebook_detail_act_relate_video_title)
        mLineView_4 = findViewById(R.id.id_ebook_detail_act_line_4)
        mLineView_5 = findViewById(R.id.id_ebook_detail_act_line_5)
        mRecoTitle = findViewById(R.id.id_ebook_detail_act_reco_title)

        mEBookRelateVideoRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRelateVideoAdapter = ZytEBookRelateVideoAdapter()
        mRelateVideoList = ArrayList()
        mRelateVideoAdapter.setNewData(mRelateVideoList)
        mEBookRelateVideoRView.adapter = mRelateVideoAdapter
        
        mEBookRecommedRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecommendAdapter = ZytEBookRecommendAdapter()
        mRecommendList = ArrayList()
        mRecommendAdapter.setNewData(mRecommendList)
        mEBookRecommedRView.adapter = mRecommendAdapter

        mFreeWatchView.setOnClickListener(this)
        mBuyNowTv.setOnClickListener(this)
        mReadView.setOnClickListener(this)

        // A tapped recommendation opens a new instance of this same activity with that book's id
        // and name as extras. The current page is then finished, so moving between recommendations
        // does not stack up detail pages.
        mRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data: ZytEBookRecommend = adapter.getItem(position) as ZytEBookRecommend
            val bundle = Bundle()
            bundle.putString("ebook_id", data.id)
            bundle.putString("title_toolbar", data.ebookName)
            ZytUIHelper.start(this@ZytEBookDetailAct, this@ZytEBookDetailAct::class.java, bundle)
            finish()
        }
    }

    /**
     * With no extras, or with an empty or missing "ebook_id", the user gets a toast and the page
     * closes without a request.
     */
    override fun loadData() {
        val intent = intent
        if (null != intent.extras) {
            mEBookId = intent.extras!!.getString("ebook_id")
            var title = intent.extras!!.getString("title_toolbar")
            if (!TextUtils.isEmpty(title)) {
                getTitlebar().setCenterTitle(title!!)
            }
            if (TextUtils.isEmpty(mEBookId)) {
                ZytHelper.toastLong("内容不存在！")
                finish()
            } else {
                // mEBookId is non-empty on this branch, so the request is made with a real id.
                ZytApi.getEBookDetail(mEBookId!!, mApiResp)
            }
        } else {
            ZytHelper.toastLong("内容不存在！")
            finish()
        }
    }

    /**
     * Needs the loaded detail and a logged-in user. checkLoginAndLogin is expected to return false
     * and handle login when the user is not signed in. Nothing happens when hasPay is anything but
     * "0".
     */
    private fun toBuy() {
        if (null == mEBookDetail) {
            ZytHelper.toastShort("数据未加载完成，请稍后再试！")
            return
        }
        if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
            if (mEBookDetail!!.hasPay=="0") {//未购买
                // Builds the order from the book's id, cover, name and both prices, plus a fixed
                // "14" and four empty strings.
                val intent = ZytOrderIntent(mEBookDetail!!.id,
                        "14",
                        mEBookDetail!!.ebookPic,
                        mEBookDetail!!.ebookName,
                        mEBookDetail!!.oldPrice,
                        mEBookDetail!!.newPrice,
                        "",
                        "",
                        "",
                        "")
                val bundle = Bundle()
                // The order goes to ZytSubmitOrderAct as a Serializable under "order_data".
                bundle.putSerializable("order_data", intent)
                ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
            }
        }
    }

    private fun toShare() {
        if (null != mShareInfo) {
            ZytShareUtil.goShare(this, mShareInfo!!)
        }
    }

    /**
     * The when block matches the clicked view by identity against the stored views. Sharing is
     * checked separately, by the id of the title bar's right layout. The method returns true only
     * for the share tap and false for everything else, including the handled buy-bar and read
     * taps.
     */
    override fun click(v: View): Boolean {
        when (v) {
            mFreeWatchView -> {
                ZytUIHelper.start(this, ZytMemberAct::class.java)
            }
            mBuyNowTv -> {
                toBuy()
            }
            mReadView -> {
                // The reader gets only the book id, and only after the detail has loaded.
                if (null != mEBookDetail) {
                    val bundle = Bundle()
                    bundle.putString("ebook_id", mEBookDetail!!.id)
                    ZytUIHelper.start(this, ZytEBookReaderAct::class.java, bundle)
                }
            }
        }
        if (v.id == R.id.id_toolbar_right_layout) {
            toShare()
            return true
        }
        return false
    }

    /**
     * Set only in dealData. It stays null until the first successful response.
     */
    private var mEBookDetail: ZytEBookDetail? = null
    private var mShareInfo: ZytShare? = null
    /**
     * Taken from the "ebook_id" extra in loadData. An empty or missing value ends the activity
     * there.
     */
    private var mEBookId: String? = ""
    /**
     * The lateinit fields below are assigned in initView. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBuyBarView: View
    private lateinit var mFreeWatchView: View
    private lateinit var mFreeWatchIv: ImageView
    private lateinit var mFreeWatchTv: TextView
    private lateinit var mSalePriceTv: TextView
    private lateinit var mOriginPriceTv: TextView
    private lateinit var mBuyNowTv: TextView
    private lateinit var mReadView: View

    private lateinit var mEBookPicIv: ImageView
    private lateinit var mEBookNameTv: TextView
    private lateinit var mEBookAuthorTv: TextView
    private lateinit var mEBookPublisherTv: TextView
    private lateinit var mEBookEditorRecoTv: TextView
    private lateinit var mEBookAbstractTv: TextView
    private lateinit var mEBookAuthorBriefTv: TextView
    private lateinit var mEBookRelateVideoRView: RecyclerView
    private lateinit var mEBookRecommedRView: RecyclerView
    private lateinit var mRelateVideoAdapter: ZytEBookRelateVideoAdapter
    /**
     * The list instance is created once in initView and then cleared and refilled by dealData,
     * never reassigned.
     */
    private lateinit var mRelateVideoList: ArrayList<ZytEBookRelatedVideo>
    private lateinit var mRelateVideoTitle: LinearLayout
    private lateinit var mRecommendAdapter: ZytEBookRecommendAdapter
    /**
     * The same rule holds here: the list is refilled in dealData for each response, and every item
     * is read back through the adapter by the child-click listener in initView.
     */
    private lateinit var mRecommendList: ArrayList<ZytEBookRecommend>
    private lateinit var mLineView_4: View
    private lateinit var mLineView_5: View
    private lateinit var mRecoTitle: LinearLayout
}
