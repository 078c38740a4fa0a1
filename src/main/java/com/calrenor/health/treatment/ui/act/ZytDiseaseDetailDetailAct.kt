/*
 * Activity that shows one disease's detail page and its list of cures, with playback gated by the
 * disease's vip flag, the user's vip status and a free-watch count. loadData reads diseaseId and
 * adultFlag from the intent extras and starts ZytApi.getDiseaseDetail, and mApiResp hands a
 * successful result to dealData, which fills the shared state (mDiseaseDetail, mCureList,
 * mFreeWatchNum). The play, buy, share and tab handlers read that state later, so the ones that
 * dereference mDiseaseDetail with !! throw if they run before the response arrives. mAdultFlag
 * picks the type codes sent to the collect, order, share and video calls.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytCure
import com.calrenor.health.treatment.entity.ZytDiseaseDetail
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.pop.ZytFreeWatchNumPop
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytCureView
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytDialog.DialogType
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytShareUtil

/**
 * Function: 疾病详情
 */

class ZytDiseaseDetailDetailAct : ZytBaseCureDetailAct() {

    private var mDiseaseId: String? = null
    private var mAdultFlag: String? = null
    private var mDiseaseDetail: ZytDiseaseDetail? = null
    /**
     * Starts from the server's freeWatchNum in dealData and is lowered in playReqSuccess, once per
     * video that counts against the free quota.
     */
    private var mFreeWatchNum = 0                                   //免费播放次数
    /**
     * Ids of videos already charged against the free count, so replaying one neither consumes nor
     * requires another free view.
     */
    private var mPlayVideoIdList = ArrayList<String>()

    /**
     * Response handler for getDiseaseDetail; each outcome switches mPageHelper to the empty, error
     * or content view.
     */
    private val mApiResp = object : IZytApiResp<ZytDiseaseDetail> {

        override fun onFinally() {
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            mPageHelper.showEmptyView()
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            mPageHelper.showErrorView()
        }

        override fun success(data: ZytDiseaseDetail) {
            mPageHelper.showContentView()
            dealData(data)
        }
    }


    /**
     * 处理数据
     */
    private fun dealData(data: ZytDiseaseDetail) {
        mDiseaseDetail = data

        // A null or empty value counts as zero, e.g. "" gives 0 and "3" gives 3; non-numeric text
        // makes toInt throw NumberFormatException.
        mFreeWatchNum = if (data.freeWatchNum.isNullOrEmpty()) 0 else data.freeWatchNum.toInt()

        // Appends to the list held by the base class; the adapter sees it only after the
        // notifyDataSetChanged call below.
        mCureList.addAll(data.cureList)
        // Only "1" marks the disease as collected; doCollect later passes this selected state on.
        mCollectIv.isSelected = data.isCollection == "1"
        mDiseaseDetail!!.run {
            mCureName = diseaseName
        }

        mCureAdapter.setVipFlag(data.vipFlag, data.isVipUser, data.diseaseName)

        //处理购买vip/免费
        if (data.vipFlag == "0") {
            mBuyBarView.visibility = View.GONE
            iv_vip_free.visibility = View.GONE
        } else {
            // For a vip-only disease the buy bar and free badge appear only when isVipUser is
            // exactly "0"; any other value hides them.
            mBuyBarView.visibility = if (data.isVipUser == "0") View.VISIBLE else View.GONE
            iv_vip_free.visibility = if (data.isVipUser == "0") View.VISIBLE else View.GONE
        }
        // Re-applies the remembered curPosition now that the list is filled; before this,
        // updateCure stored the position but returned early on the empty list.
        updateCure(curPosition, false)
        mCureAdapter.notifyDataSetChanged()
    }


    /**
     * Each of these maps adultFlag "1" to one code and every other value to a second, e.g. an
     * adultFlag of "2" gives order type "5".
     */
    private fun getCollectType() = if (mAdultFlag == "1") "1" else "2"

    private fun getOrderType() = if (mAdultFlag == "1") "4" else "5"

    private fun getShareType() = if (mAdultFlag == "1") "1" else "2"

    private fun getVideoType() = if (mAdultFlag == "1") "1" else "2"

    /**
     * 是否需要购买视频
     */
    private fun isNeedBuy(): Boolean {
        // With no detail loaded it toasts, finishes the activity and reports true, so callers
        // never start playback.
        if (mDiseaseDetail == null) {
            ZytHelper.toastShort("数据不存在")
            finish()
            return true
        }

        mDiseaseDetail?.run {
            // Example: vipFlag "1", isVipUser "0", singlePayFlag "0", mFreeWatchNum 0 and the cure
            // not in mPlayVideoIdList gives true; the same case with mFreeWatchNum 2 gives false
            // and shows the play icon.
            if (vipFlag == "1") {                                       //有vip权限的疾病
                if (isVipUser != "1") {                                 //非vip用户
                    //非单独购买视频、免费次数已用完且未播放过
                    if (cureList[position].singlePayFlag != "1" && mFreeWatchNum <= 0 && !isPlayed(cureList[position].cureId)) {
                        return true
                    }
                }
                mPlayIv.visibility = View.VISIBLE
                return false
            }
            mPlayIv.visibility = View.VISIBLE
            return false
        }
        return false
    }


    /**
     * 是否已经播放过（用于免费次数判断）
     */
    private fun isPlayed(vid: String): Boolean {
        // Linear scan; the list holds at most one entry per distinct video charged.
        mPlayVideoIdList.forEach {
            if (vid == it) {
                return true
            }
        }

        return false
    }


    /**
     * 弹出购买vip提示
     */
    private fun showBuyTipDialog(item: ZytCure) {
        // Re-runs isNeedBuy, so the dialog appears only while a purchase is still required.
        if (isNeedBuy()) {
            ZytDialog.create(this)
                .setType(DialogType.BuyVideoForVipTip)
                .setClickListener(mDialogListener)
                .show()
        }
    }


    override fun initView() {
        super.initView()
        mFreeWatchTv.text = "免费看视频"
        mOriginPriceTv.visibility = View.GONE

        // Tabs 0 to 2 show data for the cure at the activity's current position, named with the
        // outer label because the callback parameter is also called position; tab 3 shows
        // disease-level text.
        mCureView.setOnPageChangeLListener(object : ZytCureView.OnPageChangeLListener {
            override fun onChange(position: Int) {
                when (position) {
                    0 -> {
                        mCureView.setToolType(mCureList[this@ZytDiseaseDetailDetailAct.position].cureName)
                    }
                    1 -> {
                        mCureView.setLocationData(mCureList[this@ZytDiseaseDetailDetailAct.position].pointLocationList)
                    }
                    2 -> {
                        mCureView.setMethodData(mCureList[this@ZytDiseaseDetailDetailAct.position].operateStepList)
                    }
                    3 -> {
                        mDiseaseDetail!!.run {
                            mCureView.setAboutData(diseaseDescribe, commonsenseFilename, foodTherapy, 0)
                        }
                    }
                }
            }
        })

        // Runs after the player's request succeeds: for a vip-only disease and a user with
        // isVipUser "0", the first play of a video whose singlePayFlag is "0" is recorded and
        // costs one free view. The tip popup check runs on every success, including replays that
        // consume nothing, e.g. going from 6 to 5 shows the popup with 5.
        mPlayView.setOnPlayReqSuccessListener(object : ZytPlayView.OnPlayReqSuccessListener {
            override fun playReqSuccess(videoId: String) {
                mDiseaseDetail!!.run {
                    if (vipFlag == "1") {                                       //有vip权限的疾病
                        if (isVipUser == "0") {                                 //普通用户
                            //非单独购买视频且未播放过，消耗一次免费次数
                            if (cureList[position].singlePayFlag == "0" && !isPlayed(videoId)) {
                                mPlayVideoIdList.add(videoId)
                                mFreeWatchNum--
                            }
                            if (mFreeWatchNum == 5 || mFreeWatchNum == 1) {
                                val pop = ZytFreeWatchNumPop(this@ZytDiseaseDetailDetailAct)
                                pop.setFreeWatchNumTips(mFreeWatchNum)
                                pop.showPopView()
                            }
                        }
                    }
                }
            }
        })
    }


    override fun updateCure(position: Int, isItemClick: Boolean) {
        // The position is stored before the range check so a call made while the list is empty is
        // remembered for dealData's later call.
        if (curPosition != position) {
            curPosition = position
        }

        if (mCureList.isEmpty() || mCureList.size <= position) {
            return
        }

        super.updateCure(position, isItemClick)
    }


    override fun loadData() {
        intent.run {
            // Missing extras, or an empty diseaseId or adultFlag, ends the activity before any
            // request is made.
            if (extras == null) {
                ZytHelper.toastLong("数据不存在")
                finish()
                return
            }
            mDiseaseId = extras!!.getString("diseaseId")
            mAdultFlag = extras!!.getString("adultFlag")
            if (TextUtils.isEmpty(mDiseaseId) || TextUtils.isEmpty(mAdultFlag)) {
                ZytHelper.toastLong("数据不存在")
                finish()
                return
            }
        }
        // The loading view stays until mApiResp switches to empty, error or content.
        mPageHelper.showLoadingView()
        ZytApi.getDiseaseDetail(mAdultFlag!!, mDiseaseId!!, mApiResp)
    }


    override fun doAutoPlay() {
        if (!isNeedBuy()) {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            // Plays the current cure with the adultFlag-derived video type; the free-count
            // bookkeeping happens in playReqSuccess.
            mPlayView.play(mDiseaseId!!, mCure!!.cureId, getVideoType())
        }
    }


    override fun doPlay() {
        if (!isNeedBuy()) {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            mPlayView.play(mDiseaseId!!, mCure!!.cureId, getVideoType())
        } else {
            // The buy tip is offered only when checkLoginAndLogin returns true.
            if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
                showBuyTipDialog(mCure!!)
            }
        }
    }


    /**
     * Builds an order for the cure at posi, titled with disease and cure names joined by "·", and
     * passes it as a Serializable under "order_data" to ZytSubmitOrderAct.
     */
    override fun doItemBuy(posi: Int) {
        if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
            mDiseaseDetail?.let {
                val orderData = ZytOrderIntent(
                    it.diseaseId, getOrderType(),
                    it.cureList[posi].cureFilename,
                    "${it.diseaseName}·${it.cureList[posi].cureName}",
                    "",
                    it.cureList[posi].singlePayPrice,
                    it.cureList[posi].cureId,
                    "",
                    "",
                    ""
                )

                val bundle = Bundle()
                bundle.putSerializable("order_data", orderData)
                ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
            }
        }
    }


    /**
     * Same order as doItemBuy but for the current position and without the login check.
     */
    override fun doBuy() {
        mDiseaseDetail?.run {
            val orderData = ZytOrderIntent(
                diseaseId, getOrderType(),
                cureList[position].cureFilename,
                "${diseaseName}·${cureList[position].cureName}",
                "",
                cureList[position].singlePayPrice,
                cureList[position].cureId,
                "",
                "",
                ""
            )

            val bundle = Bundle()
            bundle.putSerializable("order_data", orderData)
            ZytUIHelper.start(this@ZytDiseaseDetailDetailAct, ZytSubmitOrderAct::class.java, bundle)
        }
    }


    /**
     * Sends the current selected state with the disease id and collect type.
     */
    override fun doCollect() {
        ZytCollectUtil.collect(
            mCollectIv.isSelected,
            mDiseaseId!!, getCollectType(), this
        )
    }


    override fun doShare() {
        ZytShareUtil.goShare(
            this, getShareType(), mDiseaseId!!,
            mDiseaseDetail!!.diseaseName,
            mDiseaseDetail!!.diseaseDescribe,
            mDiseaseDetail!!.commonsenseFilename
        )
    }


    /**
     * Only the dialog's buy button reacts: it opens ZytMemberAct and then dismisses the dialog.
     */
    private val mDialogListener = object : IZytDialogListener {

        override fun click(v: View, dialog: ZytDialog, type: DialogType) {
            when (v.id) {
                R.id.id_buy_vip_tip_dialog_buy -> {
                    ZytUIHelper.start(mContext!!, ZytMemberAct::class.java)
                    dialog.dismiss()
                }
            }
        }

        override fun dismiss(v: View, type: DialogType) {
            v.id
        }
    }
}
