/*
 * Shows one acupoint's treatment detail page: loadData reads pointId and adultFlag from the
 * launching intent and requests the detail, and on success dealData fills the header, buy bar,
 * price and tab data before trying to auto-play. Every playback path goes through isNeedBuy, which
 * allows play unless the point is member-only, the user is neither a member nor a buyer, and no
 * free views remain. mFreeWatchNum and mPlayVideoIdList are shared state: the player callback
 * records each newly played video once and lowers the count. adultFlag picks the type codes sent
 * to the video, collect, order and share calls.
 */
package com.calrenor.health.treatment.ui.act

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytPointDetail
import com.calrenor.health.treatment.entity.ZytPointLocation
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.pop.ZytFreeWatchNumPop
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytCureView
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

class ZytPointDetailAct : ZytBaseCureDetailAct() {
    private var mPointId: String? = null
    private var mAdultFlag: String? = null
    /**
     * Remaining free views. It is set from the server in dealData and lowered by playReqSuccess,
     * and isNeedBuy reads it.
     */
    private var mFreeWatchNum: Int = 0
    private var mPointDetail: ZytPointDetail? = null
    /**
     * Holds the single location entry that dealData builds. It is handed to the location tab when
     * that tab is selected.
     */
    private var mPointLocationList = ArrayList<ZytPointLocation>()
    /**
     * IDs already counted against the free views, so replaying one neither lowers mFreeWatchNum
     * again nor is blocked by isNeedBuy.
     */
    private var mPlayVideoIdList = ArrayList<String>()

    override fun initView() {
        super.initView()
        mCureRView.visibility = View.GONE
        mFreeWatchTv.text = "免费看视频"
        mOriginPriceTv.visibility = View.GONE
        mCureView.setOnPageChangeLListener(object : ZytCureView.OnPageChangeLListener {
            override fun onChange(position: Int) {
                // Tab changes are ignored until dealData has stored the detail, so the !! calls
                // below only run once data exists.
                if (mPointDetail == null) {
                    return
                }
                // Positions 0 to 3 each fill one tab, and any other position does nothing.
                when (position) {
                    0 -> {
                        mCureView.setToolType("按摩疗法")
                    }
                    1 -> {
                        mCureView.setLocationData(mPointLocationList)
                    }
                    2 -> {
                        mCureView.setMethodData(mPointDetail!!.operateStepList)
                    }
                    3 -> {
                        mCureView.setAboutData(
                            mPointDetail!!.pointDescribe,
                            mPointDetail!!.commonsenseFilename,
                            mPointDetail!!.effectCure,
                            1
                        )
                    }
                }
            }
        })
        //玩视频回调
        mPlayView.setOnPlayReqSuccessListener(object : ZytPlayView.OnPlayReqSuccessListener {
            override fun playReqSuccess(videoId: String) {
                // The counting below only applies when the point is member-only (vipFlag "1") and
                // the user is not a member (isVipUser "0").
                if (mPointDetail!!.vipFlag != "1" || mPointDetail!!.isVipUser != "0") {
                    return
                }
                // A view is counted only when the point was not bought separately and this video
                // ID has not been counted yet, so each video lowers the count at most once.
                if (mPointDetail!!.singlePayFlag == "0" && !isPlayed(videoId)) {
                    mPlayVideoIdList.add(videoId)
                    mFreeWatchNum--
                }
                // This check runs even when nothing was counted. For example, with freeWatchNum
                // "6", the first new video drops the count to 5 and the popup shows, and replaying
                // a counted video while at 5 or 1 shows it again.
                if (mFreeWatchNum == 5 || mFreeWatchNum == 1) {
                    val pop = ZytFreeWatchNumPop(this@ZytPointDetailAct)
                    pop.setFreeWatchNumTips(mFreeWatchNum)
                    pop.showPopView()
                }
            }
        })
    }

    override fun loadData() {
        // Both extras are required, and missing either one closes the page before any request is
        // made.
        if (intent.extras == null) {
            ZytHelper.toastLong("数据不存在")
            finish()
            return
        }
        mPointId = intent.extras!!.getString("pointId")
        mAdultFlag = intent.extras!!.getString("adultFlag")
        if (TextUtils.isEmpty(mPointId) || TextUtils.isEmpty(mAdultFlag)) {
            ZytHelper.toastLong("数据不存在")
            finish()
            return
        }
        mPageHelper.showLoadingView()
        ZytApi.getPointDetail(mAdultFlag!!, mPointId!!, mApiResp)
    }

    private val mApiResp = object : IZytApiResp<ZytPointDetail> {
        override fun success(data: ZytPointDetail) {
            mPageHelper.showContentView()
            dealData(data)
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            mPageHelper.showEmptyView()
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            mPageHelper.showErrorView()
        }

        override fun onFinally() {
        }
    }

    private fun dealData(data: ZytPointDetail) {
        mPointDetail = data
        mPointLocationList.clear()
        // An empty or null count becomes 0. A non-numeric string would make toInt throw here.
        mFreeWatchNum = if (data.freeWatchNum.isNullOrEmpty()) 0 else data.freeWatchNum.toInt()
        mCollectIv.isSelected = data.isCollection == "1"
        mCureNameTv.text = data.pointName + "·穴位疗法"
        mCureDescTv.text = data.pointLocation
        mCureView.setToolType("按摩疗法")
        // The location is re-added after the clear above, so reloading leaves exactly one entry.
        mPointLocationList.add(ZytPointLocation(data.pointLocation, data.acupointImage))
        ZytImage.loadImage(this, data.cureFilename, mVideoImgIv, R.drawable.ic_default_img)
        //非会员数据
        if (data.vipFlag == "0") {
            mBuyBarView.visibility = View.GONE
            iv_vip_free.visibility = View.GONE
        } else {
            mBuyBarView.visibility = if (data.isVipUser == "0") View.VISIBLE else View.GONE
            iv_vip_free.visibility = if (data.isVipUser == "0") View.VISIBLE else View.GONE
        }
        if (data.singlePayFlag == "1") {
            mBuyNowTv.isSelected = false
            mBuyNowTv.text = "已购买"
        } else {
            mBuyNowTv.isSelected = true
            mBuyNowTv.text = "立即购买"
        }
        //货币符号和价格标为橙色
        mSalePriceTv.text = ZytString.Span.create()
            .build("限时：\u00a5" + data.singlePayPrice)
            .setForegroundColorSpan(3, data.singlePayPrice.length + 4, ZytRes.getColor(R.color.colorFontOrange))
            .get()
        doAutoPlay()
    }

    override fun doAutoPlay() {
        // isNeedBuy also finishes the page when the detail is missing, so auto-play never runs
        // without data.
        if (!isNeedBuy()) {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            mPlayView.play(mPointId!!, mPointId!!, getVideoType())
        }
    }

    override fun doCollect() {
        ZytCollectUtil.collect(mCollectIv.isSelected, mPointId!!, getCollectType(), this)
    }

    override fun doPlay() {
        if (!isNeedBuy()) {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            mPlayView.play(mPointId!!, mPointId!!, getVideoType())
            return
        }
        // Playback is blocked at this point. Non-logged-in users are sent to log in, and only
        // logged-in users reach the buy dialog.
        if (!ZytUserHelper.checkLoginAndLogin(mContext!!)) return
        showBuyTipDialog()
    }

    override fun doBuy() {
        if (mPointDetail == null) return
        // The order carries the point ID, the adult-dependent order type, the cover file, the
        // display name and the single-purchase price, with the remaining fields left empty.
        val intent = ZytOrderIntent(mPointDetail!!.pointId, getOrderType(), mPointDetail!!.cureFilename,
            mPointDetail!!.pointName + "·穴位疗法", "", mPointDetail!!.singlePayPrice, "", "", "", "")
        val bundle = Bundle()
        bundle.putSerializable("order_data", intent)
        ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
    }

    /**
     * Left empty because this page has no per-item purchases.
     */
    override fun doItemBuy(position: Int) {}

    override fun doShare() {
        ZytShareUtil.goShare(
            this, getShareType(), mPointId!!,
            mPointDetail!!.pointName, mPointDetail!!.pointDescribe, mPointDetail!!.commonsenseFilename
        )
    }

    private fun getVideoType(): String {
        return if (mAdultFlag == "1") "3" else "4"
    }

    private fun getCollectType(): String {
        return if (mAdultFlag == "1") "3" else "4"
    }

    private fun getOrderType(): String {
        return if (mAdultFlag == "1") "6" else "7"
    }

    private fun getShareType(): String {
        return if (mAdultFlag == "1") "3" else "4"
    }

    /**
     * Returns true when playback must be bought. It has side effects: with no detail it shows a
     * toast and finishes the page, and when play is allowed it shows mPlayIv.
     */
    private fun isNeedBuy() :Boolean{
        if (mPointDetail == null) {
            ZytHelper.toastShort("数据不存在")
            finish()
            return true
        }
        if (mPointDetail!!.vipFlag == "1" && mPointDetail!!.isVipUser != "1" && mPointDetail!!.singlePayFlag != "1") {
            // A point already counted in this session stays playable after the count reaches 0.
            // Only the point ID is checked here, not other video IDs.
            if (mFreeWatchNum <= 0 && !isPlayed(mPointId!!)) {
                return true
            }
        }
        mPlayIv.visibility = View.VISIBLE
        return false
    }

    private fun isPlayed(vid: String): Boolean{
        for (item in mPlayVideoIdList) {
            if (vid == item) {
                return true
            }
        }
        return false
    }

    private fun showBuyTipDialog() {
        // isNeedBuy is evaluated again here, so the member-purchase dialog appears only if
        // playback is still blocked.
        if (isNeedBuy()) {
            ZytDialog.create(this)
                .setType(ZytDialog.DialogType.BuyVideoForVipTip)
                .setClickListener(mDialogListener)
                .show()
        }
    }

    private val mDialogListener = object : IZytDialogListener {
        override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
            when (v.id) {
                // Only the buy button reacts: it opens the membership page and closes the dialog.
                R.id.id_buy_vip_tip_dialog_buy -> {
                    ZytUIHelper.start(mContext!!, ZytMemberAct::class.java)
                    dialog.dismiss()
                }
            }
        }

        // Dismiss events are received but not acted on.
        override fun dismiss(v: View, type: ZytDialog.DialogType) {
            when (v.id) {
            }
        }
    }
}
