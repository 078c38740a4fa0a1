/*
 * Loads one reflecting detail by the "reflectingId" intent extra, fills the detail views inherited
 * from ZytBaseCureDetailAct, and decides whether the video can play or must be bought. A
 * successful response goes to dealData, which stores the detail, sets the views and free-watch
 * count, and then calls doAutoPlay. isNeedBuy gates both doAutoPlay and doPlay. The play-success
 * listener charges each new video id once against mFreeWatchNum and records it in
 * mPlayVideoIdList, and isNeedBuy reads that list again later.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytPointLocation
import com.calrenor.health.treatment.entity.ZytReflectingDetail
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

/**
 * 手耳足疗法详情
 */
class ZytReflecDetailAct : ZytBaseCureDetailAct() {
    /**
     * The number of free watches left, parsed in dealData and decremented by the play-success
     * listener.
     */
    private var mFreeWatchNum = 0

    // 疗法数据
    private var mReflectingDetail: ZytReflectingDetail? = null

    // 疗法ID
    private var mReflectingId: String? = null

    /**
     * Passed as the third argument of mPlayView.play; doCollect and doShare pass the same literal
     * "6".
     */
    private var type  = "6"

    // 按摩点位
    private var mPointLocationList = ArrayList<ZytPointLocation>()

    // 已观看免费视频id列表
    private var mPlayVideoIdList = ArrayList<String>()

    /**
     * An empty result shows the empty view, a failure shows the error view, and a success shows
     * the content and hands the data to dealData.
     */
    private val mApiResp = object : IZytApiResp<ZytReflectingDetail> {

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            mPageHelper.showEmptyView()
        }

        override fun success(data: ZytReflectingDetail) {
            mPageHelper.showContentView()
            dealData(data)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            mPageHelper.showErrorView()
        }

        override fun onFinally() {}
    }

    /**
     * Only the buy button of the tip dialog reacts: it opens ZytMemberAct and closes the dialog.
     * The dismiss callback has no cases.
     */
    private val mDialogListener = object : IZytDialogListener {
        override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
            when (v.id) {
                R.id.id_buy_vip_tip_dialog_buy -> {
                    ZytUIHelper.start(mContext!!, ZytMemberAct::class.java)
                    dialog.dismiss()
                }
            }
        }

        override fun dismiss(v: View, type: ZytDialog.DialogType) {
            when (v.id) {
            }
        }
    }

    /**
     * 处理数据
     */
    private fun dealData(data: ZytReflectingDetail) {
        // Clearing first means a repeated response leaves exactly one location in the list instead
        // of piling them up.
        mPointLocationList.clear()

        mReflectingDetail = data

        mCollectIv.isSelected = data.isCollection == "1"
        // A null or "" value becomes 0, and "3" becomes 3. Any other non-numeric text makes toInt
        // throw a NumberFormatException.
        mFreeWatchNum = if (data.freeWatchNum.isNullOrEmpty()) 0 else data.freeWatchNum.toInt()

        mCureNameTv.text = data.reflectingName + "·" + data.positionName
        mCureDescTv.text = data.reflectingRegionDigest
        mCureView.setToolType("手耳足疗法")
        mPointLocationList.add(ZytPointLocation(data.reflectingRegionPosition, data.positionImageFilename))

        ZytImage.loadImage(this, data.cureImageFilename, mVideoImgIv)

        // A vipFlag of "0" hides the buy bar and badge. Otherwise they show only when isVipUser is
        // "0".
        if (data.vipFlag == "0") { //非vip观看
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

        // For a price of "19.9" the text is "限时：¥19.9". The span runs from index 3 to 4+4=8 (end
        // exclusive), so it colours "¥19.9" exactly.
        mSalePriceTv.text = ZytString.Span.create().build("限时：\u00A5${data.singlePayPrice}")
                .setForegroundColorSpan(3, 4 + data.singlePayPrice.length, ZytRes.getColor(R.color.colorFontOrange))
                .get()

        // This runs last so that isNeedBuy sees the detail and free count just stored.
        doAutoPlay()
    }

    /**
     * 如果不需要购买，继续播放
     */
    override fun doAutoPlay() {
        if (!isNeedBuy()) {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            // The reflecting id is passed as both of the first two arguments.
            mPlayView.play(mReflectingId!!, mReflectingId!!, type)
        }
    }

    /**
     * 是否需要购买视频
     * 判断逻辑：
     * 1、如果无法获取了视频信息，直接结束
     * 2、视频是vip付费类型，并且用户不是vip用户，并且视频不是单独购买，判断免费的观看次数是否还有剩余，如果有则为免费视频，如果没有，则需要购买
     */
    private fun isNeedBuy(): Boolean {
        // Without a detail, the activity closes and true is returned, so no caller starts
        // playback.
        if (mReflectingDetail == null) {
            ZytHelper.toastShort("数据不存在")
            finish()
            return true
        }
        // Example: with vipFlag "1", isVipUser "0", singlePayFlag "0", mFreeWatchNum 0 and an id
        // not yet played, the result is true. The same case with mFreeWatchNum 2 gives false.
        if (mReflectingDetail!!.vipFlag == "1") { //vip观看
            if (mReflectingDetail!!.isVipUser == "1") { // vip
                // do nothing
            } else { //非vip
                if (mReflectingDetail!!.singlePayFlag == "1") { //单独购买过

                } else { //没有单独购买过
                    // An id already in mPlayVideoIdList can play again even after the count
                    // reaches zero.
                    if (mFreeWatchNum <= 0 && !isPlayed(mReflectingId!!)) { //看过视频则不限制播放了
                        return true
                    }
                }
            }
            // This line is reached by VIP users, by single buyers, and by non-VIP users who still
            // have free watches.
            mPlayIv.visibility = View.VISIBLE // 出售的才做限制
        } else {
            // 随便观看
            mPlayIv.visibility = View.VISIBLE
        }
        return false
    }

    /**
     * 免费视频是否已观看
     */
    private fun isPlayed(vid: String) : Boolean {
        for (vId in mPlayVideoIdList) {
            if (vid == vId) return true
        }
        return false
    }

    /**
     * 显示购买视频提示
     */
    private fun showBuyTipDialog() {
        // The check runs again here, so the dialog appears only while buying is still required.
        if (isNeedBuy()) {
            ZytDialog.create(this)
                    .setType(ZytDialog.DialogType.BuyVideoForVipTip)
                    .setClickListener(mDialogListener)
                    .show()
        }
    }

    override fun collectSuccess() {
        mCollectIv.isSelected = true
    }

    override fun doBuy() {
        // Returns silently until the detail has loaded.
        if (mReflectingDetail == null) return

        val itemId = mReflectingDetail!!.reflectingId
        val img = mReflectingDetail!!.cureImageFilename
        val title = mReflectingDetail!!.reflectingName+ "·" +  mReflectingDetail!!.positionName
        val desc = ""
        val price = mReflectingDetail!!.singlePayPrice
        // The order goes to ZytSubmitOrderAct as a serializable under the "order_data" key.
        val data = ZytOrderIntent(itemId, "9", img, title, desc, price, "", "", "", "")
        val bundle = Bundle()
        bundle.putSerializable("order_data", data)
        ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
    }

    override fun doCollect() {
        // The current icon state decides the call. collectSuccess and uncollectSuccess below set
        // the icon's selected state.
        ZytCollectUtil.collect(mCollectIv.isSelected, mReflectingId!!, "6", this)
    }

    override fun doItemBuy(position: Int) {}

    override fun doPlay() {
        if (isNeedBuy()) {
            // The buy dialog appears only when checkLoginAndLogin returns true.
            if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
                showBuyTipDialog()
            }
        } else {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            mPlayView.play(mReflectingId!!, mReflectingId!!, type)
        }
    }

    override fun doShare() {
        // The !! throws if sharing happens before the detail has loaded.
        ZytShareUtil.goShare(this, "6", mReflectingId!!, mReflectingDetail!!.reflectingName, mReflectingDetail!!.reflectingRegionDigest, mReflectingDetail!!.commonsenseFilename)
    }

    override fun initView() {
        super.initView()
        mCureRView.visibility = View.GONE
        mOriginPriceTv.visibility = View.GONE

        // Each page position fills one tab. Pages 2 and 3 dereference mReflectingDetail!!, so they
        // need the detail to be loaded.
        mCureView.setOnPageChangeLListener(object : ZytCureView.OnPageChangeLListener {
            override fun onChange(position: Int) {
                when (position) {
                    0 -> {
                        mCureView.setToolType("手耳足疗法")
                    }
                    1 -> {
                        mCureView.setLocationData(mPointLocationList)
                    }
                    2 -> {
                        mCureView.setMethodData(mReflectingDetail!!.operateStepList)
                    }
                    3 -> {
                        mCureView.setAboutData(mReflectingDetail!!.functionCure, mReflectingDetail!!.commonsenseFilename, "", 2)
                    }
                }
            }
        })

        mPlayView.setOnPlayReqSuccessListener(object : ZytPlayView.OnPlayReqSuccessListener {
            override fun playReqSuccess(videoId: String) {
                // Only VIP-only videos watched by a non-VIP user count against the free watches.
                if (mReflectingDetail!!.vipFlag == "1" && mReflectingDetail!!.isVipUser == "0") {
                    // The list lives only in this activity instance, so each video id is charged
                    // at most once per screen visit.
                    if (mReflectingDetail!!.singlePayFlag == "0" && !isPlayed(videoId)) { //如果未播放显示才减

                        mPlayVideoIdList.add(videoId)
                        --mFreeWatchNum
                    }
                    // This check runs even without a decrement. Example: a count of 6 drops to 5
                    // on a new video and the popup shows 5. Replaying that video while at 5 shows
                    // the popup again.
                    if (mFreeWatchNum == 5 || mFreeWatchNum == 1) {
                        val pop = ZytFreeWatchNumPop(this@ZytReflecDetailAct)
                        pop.setFreeWatchNumTips(mFreeWatchNum)
                        pop.showPopView()
                    }
                }
            }
        })
    }

    override fun loadData() {
        // run is inline, so the returns inside it leave loadData. The toast and finish below
        // therefore run only when there are no extras.
        intent.extras?.run {
            mReflectingId = getString("reflectingId")

            if (TextUtils.isEmpty(mReflectingId)) {
                ZytHelper.toastLong("数据不存在")
                finish()
                return
            }

            mPageHelper.showLoadingView()
            // The result arrives in mApiResp, which replaces the loading view with content, empty
            // or error.
            ZytApi.getReflectingDetail(mReflectingId!!, mApiResp)
            return
        }
        ZytHelper.toastLong("数据不存在")
        finish()
    }

    override fun uncollectSuccess() {
        mCollectIv.isSelected = false
    }
}
