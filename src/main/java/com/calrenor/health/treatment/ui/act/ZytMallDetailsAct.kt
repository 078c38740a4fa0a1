/*
 * Shows one mall commodity and its purchase, collect, comment and share actions. initView reads
 * the commodity id from the intent, binds the views and hands the id to the details view. loadData
 * requests the details with that id, and mApiResp fills the screen from the response and keeps it
 * in zytMallDetails. Share and buy read that stored object, so they act only after a successful
 * response. Collect goes through ZytCollectUtil, and the IZytCollectResult callbacks update the
 * icon.
 */
package com.calrenor.health.treatment.ui.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytMallDetails
import com.calrenor.health.treatment.entity.ZytMallDetailsItem
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.holder.ZytMallDetailHolder
import com.calrenor.health.treatment.ui.pop.ZytCommentPop
import com.calrenor.health.treatment.ui.view.ZytMallDetailsView
import com.calrenor.health.treatment.ui.view.pager.ZytAdapterHelper
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.calrenor.health.treatment.util.IZytCollectResult
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

/**
 * 商城详情页
 */
class ZytMallDetailsAct : ZytBaseAct(), IZytCollectResult {
    /**
     * Starts empty and is replaced in initView. loadData, collect, comment and the details view's
     * adapter all use this value.
     */
    private var mCommodityId: String = ""
    /**
     * Stays null until mApiResp.success runs. The share and buy handlers skip their work while it
     * is still null.
     */
    private var zytMallDetails: ZytMallDetails? = null
    private lateinit var mPageView: ZytPagerView

    //    顶部返回
    private lateinit var detailsBack: LinearLayout
    private lateinit var mGoodsPrice: TextView
    private lateinit var mGoodsOriginalPrice: TextView
    private lateinit var detailsBuy: TextView
    private lateinit var detailsBuyNum: TextView
    private lateinit var mallDetailsView: ZytMallDetailsView
    private lateinit var mallCollect: ImageView
    private lateinit var commentLl: View
    private lateinit var btn_share: LinearLayout
    private lateinit var btn_buy_vip: RelativeLayout

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            // A view-intent link, with or without extras, overrides the extra. Both paths call
            // toString(), so a missing value becomes the text "null" rather than null.
            mCommodityId = extras.getString("commodityId").toString()
        }
        val intent = intent
        val action = intent.action
        // Only ACTION_VIEW intents are read for a URI. With any other action, the value from the
        // extras is kept.
        if (Intent.ACTION_VIEW == action) {
            val data = intent.data
            if (data != null) {
                mCommodityId = data.getQueryParameter("commodityId").toString()
            }
        }
        mGoodsPrice = findViewById(R.id.id_goods_price) as TextView
        mGoodsOriginalPrice = findViewById(R.id.id_goods_original_price) as TextView
        detailsBuy = findViewById(R.id.id_mall_details_buy) as TextView
        detailsBuyNum = findViewById(R.id.id_mall_details_buy_num) as TextView
        mPageView = findViewById(R.id.mPageView) as ZytPagerView
        detailsBack = findViewById(R.id.id_mall_details_back) as LinearLayout
        mallDetailsView = findViewById(R.id.id_mall_details_view) as ZytMallDetailsView
        mallCollect = findViewById(R.id.id_mall_collect) as ImageView
        // Starts unselected. The real collected state arrives with the details response in
        // mApiResp.
        mallCollect.setSelected(false)
        commentLl = findViewById(R.id.id_comment_ll)
        btn_share = findViewById(R.id.btn_share) as LinearLayout
        btn_buy_vip = findViewById(R.id.id_home_frag_vip) as RelativeLayout

        // This activity is the listener for all six views. click() below switches on these same
        // view ids.
        detailsBack.setOnClickListener(this)
        detailsBuy.setOnClickListener(this)
        mallCollect.setOnClickListener(this)
        commentLl.setOnClickListener(this)
        btn_share.setOnClickListener(this)
        btn_buy_vip.setOnClickListener(this)
        hideTitlebar()
        // Must run after the intent is parsed so that it receives the final commodity id.
        mallDetailsView.initAdapter(supportFragmentManager, mCommodityId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_mall_details_act)
    }

    override fun loadData() {
        ZytApi.getMallDetails(mCommodityId, mApiResp)
    }


    override fun click(v: View): Boolean {
        when (v.id) {
            // 返回
            R.id.id_mall_details_back -> finish()
            // 收藏
            R.id.id_mall_collect -> ZytCollectUtil.collect(mallCollect.isSelected, mCommodityId, "9", this)
            // 评论
            R.id.id_comment_ll -> {
                val commentPop = ZytCommentPop(this)
                commentPop.setView(mCommodityId, "2")
                commentPop.showPopView()
            }
            // 分享
            R.id.btn_share -> {
                val detail = zytMallDetails
                // Sharing needs loaded details with a non-empty share page. Otherwise the click
                // does nothing.
                if (detail != null) {
                    if (!ZytString.isEmpty(detail.shareStaticHtml)) {
                        ZytShareUtil.goShare(this@ZytMallDetailsAct, ZytShare(detail.commodityName, detail.introduction, detail.imageUrl, detail.shareStaticHtml))
                    }
                }
            }
            // 购买
            R.id.id_mall_details_buy -> {
                // The order opens only after the login check passes and the details have loaded.
                // If details are null, let skips the block.
                if (ZytUserHelper.checkLoginAndLogin(this.mContext!!)) {
                    zytMallDetails?.let {
                        // The order is built from the loaded details, including prices and
                        // delivery fields, rather than from mCommodityId. ZytSubmitOrderAct
                        // receives it as a Serializable under "order_data".
                        val order = ZytOrderIntent(it.commodityId, "2", it.imageUrl, it.commodityName,
                                it.oldPrice, it.newPrice, "", "",it.deliveryType, it.deliveryFee)
                        val bundle = Bundle()
                        bundle.putSerializable("order_data", order)
                        ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
                    }
                }
            }
            R.id.id_home_frag_vip -> {
                if (ZytUserHelper.checkLoginAndLogin(this.mContext!!)) {
                    ZytUIHelper.start(this.mContext!!, ZytMemberAct::class.java)
                }
            }
            else -> {
            }
        }
        // Returns false for every id, including ids that are not handled.
        return false
    }

    override fun uncollectSuccess() {
        mallCollect.setSelected(false)
    }

    override fun collectSuccess() {
        mallCollect.setSelected(true)
    }

    private fun setDetailImg(data: ZytMallDetails) {
        mPageView.setPages(object : ZytAdapterHelper<ZytMallDetailsItem> {
            override fun getItemLayoutId(): Int {
                return R.layout.layout_mall_detail_img
            }

            override fun createHolder(itemView: View): ZytPageHoler<ZytMallDetailsItem> {
                return ZytMallDetailHolder(itemView)
            }

            override fun getData(): List<ZytMallDetailsItem> {
                // The list was already asserted non-null in success before this adapter was set,
                // so a null list fails there and not here.
                return data.commodityPictureList!!
            }
        })
    }

    private val mApiResp = object : IZytApiResp<ZytMallDetails> {
        override fun success(data: ZytMallDetails) {
            zytMallDetails = data
            // Subscribers receive the whole details object under "mall_detail_update". This
            // activity does not subscribe to the event itself.
            ZytEvenBus.post(ZytEven("mall_detail_update", data))
            mGoodsPrice.text = "￥" + data.newPrice
            mGoodsOriginalPrice.text = "￥" + data.oldPrice
            // The original price is struck through so it reads as the price before the discount.
            ZytString.setTextViewStrikeline(mGoodsOriginalPrice)
            // x人已购买
            detailsBuyNum.text = data.buyCount + "人已购买"
            // 是否已收藏
            mallCollect.isSelected = data.isCollection == "1"
            // 图片列表不能为空
            data.commodityPictureList!!
            setDetailImg(data)
            // The button is visible only when shareStaticHtml is non-empty and starts with "http".
            // For example, a relative path hides the button, while the click handler itself checks
            // only that the value is non-empty.
            btn_share.setVisibility(if (ZytString.isEmpty(data.shareStaticHtml) || !data.shareStaticHtml!!.startsWith("http")) View.GONE else View.VISIBLE)
        }

        // Empty and failure responses only show a toast. zytMallDetails keeps its previous value,
        // so on a first load share and buy stay inactive.
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {

        }
    }
}
