/*
 * Shows one health-keeping item and its list of cures, with playback gated by VIP status, per-item
 * payment and a local free-watch counter. loadData reads "keepFitLifeId" from the launch extras
 * and requests the detail through ZytApi. The mApiResp callback then fills the shared cure list,
 * the collection state, the buy-bar visibility and the counter. Play requests pass through
 * isNeedBuy, and successful requests use up one free watch per new video id. Buy actions wrap the
 * detail and the chosen cure in a ZytOrderIntent for the order screen. Most handlers dereference
 * zytKeepDetails with !!, so they depend on the detail having loaded first.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytCure
import com.calrenor.health.treatment.entity.ZytKeepDetail
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.pop.ZytFreeWatchNumPop
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytCureView
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytShareUtil

/**
 * 保健详情Act*/
class ZytKeepDetailAct : ZytBaseCureDetailAct() {
    /**
     * Holds the detail from the last successful response and stays null until then.
     */
    private var zytKeepDetails: ZytKeepDetail? = null
    /**
     * Set in loadData; share, collect and play pass it on with !!.
     */
    private var mKeepId: String? = null
    /**
     * Decremented only in this screen; it is reset only when dealData parses a new response.
     */
    private var mFreeWatchNum: Int = 0//免费观看次数
    /**
     * Video ids already charged against the free watches, so replaying one of them neither uses
     * another watch nor is blocked by isNeedBuy.
     */
    private var mPlayVideoIdList = ArrayList<String>()

    /**
     * Switches the page state to match the result, and only success goes on to dealData.
     */
    private val mApiResp = object : IZytApiResp<ZytKeepDetail> {
        override fun success(data: ZytKeepDetail) {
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

    private fun dealData(data: ZytKeepDetail) {
        this.zytKeepDetails = data
        // Appends the returned cures to the shared list that updateCure and the page listener
        // index into.
        mCureList.addAll(data.cureList)
        // A null or empty value becomes 0, and otherwise toInt parses it, e.g. "3" gives 3;
        // non-numeric text makes toInt throw.
        mFreeWatchNum = if (data.freeWatchNum.isNullOrEmpty()) 0 else data.freeWatchNum.toInt()

        // "1" marks the item as collected, and this selected state is what doCollect later passes
        // on.
        mCollectIv.isSelected = data.isCollection == "1"

        mCureName = data.keepFitLifeName
        mCureAdapter.setVipFlag(data.vipFlag, data.isVipUser, mCureName)
        // A vipFlag of "0" means free content, so no buy bar or VIP badge is shown. Otherwise both
        // are shown only to non-VIP users: vipFlag "1" with isVipUser "1" hides both.
        if (data.vipFlag == "0") {
            mBuyBarView.visibility = View.GONE
            iv_vip_free.visibility = View.GONE
        } else {
            //付费:未vip
            mBuyBarView.visibility = if (data.isVipUser == "0") View.VISIBLE else View.GONE
            iv_vip_free.visibility = if (data.isVipUser == "0") View.VISIBLE else View.GONE
        }
        // Refreshes the current cure now that the list is filled; the override below skips the
        // base update while the list is still too short.
        updateCure(curPosition, false)
        mCureAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        super.initView()

        mFreeWatchTv.text = "免费看视频"
        mOriginPriceTv.visibility = View.GONE

        // Fills tab 0, 1 or 2 from the cure at the current position. Tab 3 uses item-level text
        // and needs the detail to be loaded.
        mCureView.setOnPageChangeLListener(object : ZytCureView.OnPageChangeLListener {
            override fun onChange(position: Int) {
                when (position) {
                    0 -> {
                        mCureView.setToolType(mCureList[this@ZytKeepDetailAct.position].cureName)
                    }
                    1 -> {
                        mCureView.setLocationData(mCureList[this@ZytKeepDetailAct.position].pointLocationList)
                    }
                    2 -> {
                        mCureView.setMethodData(mCureList[this@ZytKeepDetailAct.position].operateStepList)
                    }
                    3 -> {
                        mCureView.setAboutData(
                            zytKeepDetails!!.keepFitLifeDescribe,
                            zytKeepDetails!!.commonsenseFilename,
                            zytKeepDetails!!.foodTherapy,
                            0
                        )
                    }
                }
            }
        })
        mPlayView.setOnPlayReqSuccessListener(object : ZytPlayView.OnPlayReqSuccessListener {
            override fun playReqSuccess(videoId: String) {
                // Free watches are counted only when the content is VIP-charged and the user is
                // not a VIP.
                if (zytKeepDetails!!.vipFlag == "1" && zytKeepDetails!!.isVipUser == "0") {
                    //vip收费 && 非vip用户 && 非单向付费 才消耗免费观看次数
                    if (zytKeepDetails!!.cureList[position].singlePayFlag == "0" && !isPlayed(videoId)) {
                        mPlayVideoIdList.add(videoId)
                        mFreeWatchNum--
                    }
                    // Runs after every successful request, even one that used no watch, so
                    // replaying at a count of 5 shows the tip again.
                    if (mFreeWatchNum == 5 || mFreeWatchNum == 1) {
                        val freeWatchNumPop = ZytFreeWatchNumPop(this@ZytKeepDetailAct)
                        freeWatchNumPop.setFreeWatchNumTips(mFreeWatchNum)
                        freeWatchNumPop.showPopView()
                    }
                }
            }
        })


    }

    override fun loadData() {
        // With no extras, or an empty id, the screen toasts and closes without making a request.
        if (intent.extras != null) {
            mKeepId = intent.extras!!.getString("keepFitLifeId")
            if (TextUtils.isEmpty(mKeepId)) {
                ZytHelper.toastLong("数据不存在")
                finish()
                return
            }
            // The loading view stays up until mApiResp replaces it.
            mPageHelper.showLoadingView()
            ZytApi.getKeepDetail(mKeepId!!, mApiResp)
        } else {
            ZytHelper.toastLong("数据不存在")
            finish()
        }
    }

    /**
     * Orders the cure at the current position as type "8", titled "item·cure" and priced at
     * singlePayPrice. It does nothing before the detail loads.
     */
    override fun doBuy() {
        if (zytKeepDetails == null) return
        val bundle = Bundle()
        bundle.putSerializable(
            "order_data",
            ZytOrderIntent(
                zytKeepDetails!!.keepFitLifeId,
                "8",
                zytKeepDetails!!.cureList[position].cureFilename,
                zytKeepDetails!!.keepFitLifeName + "·" + zytKeepDetails!!.cureList[position].cureName,
                "",
                zytKeepDetails!!.cureList[position].singlePayPrice,
                zytKeepDetails!!.cureList[position].cureId,
                "",
                "",
                ""
            )
        )
        ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
    }

    override fun doItemBuy(po: Int) {
        // Proceeds only when checkLoginAndLogin returns true, and uses the tapped index po instead
        // of the current position.
        if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
            if (zytKeepDetails == null) return
            val bundle = Bundle()
            bundle.putSerializable(
                "order_data",
                ZytOrderIntent(
                    zytKeepDetails!!.keepFitLifeId,
                    "8",
                    zytKeepDetails!!.cureList[po].cureFilename,
                    zytKeepDetails!!.keepFitLifeName + "·" + zytKeepDetails!!.cureList[po].cureName,
                    "",
                    zytKeepDetails!!.cureList[po].singlePayPrice,
                    zytKeepDetails!!.cureList[po].cureId,
                    "",
                    "",
                    ""
                )
            )
            ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
        }
    }

    /**
     * Shares as type "5"; both the id and the loaded detail must be non-null here.
     */
    override fun doShare() {
        ZytShareUtil.goShare(
            this,
            "5",
            mKeepId!!,
            zytKeepDetails!!.keepFitLifeName,
            zytKeepDetails!!.keepFitLifeDescribe,
            zytKeepDetails!!.commonsenseFilename
        )
    }

    /**
     * Passes the current selected state so the helper can tell whether to collect or uncollect.
     */
    override fun doCollect() {
        ZytCollectUtil.collect(
            mCollectIv.isSelected,
            mKeepId!!,
            "5",
            this
        )
    }

    /**
     * Plays without showing any purchase dialog, unlike doPlay.
     */
    override fun doAutoPlay() {
        if (!isNeedBuy()) {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            mPlayView.play(mKeepId!!, mCure!!.cureId, "5")
        }
    }

    override fun doPlay() {
        if (!isNeedBuy()) {
            mPlayIv.visibility = View.VISIBLE
            mPlayLayout.visibility = View.VISIBLE
            mPlayView.play(mKeepId!!, mCure!!.cureId, "5")
            return
        }
        // Reached only when purchase is needed; the dialog is offered only to a logged-in user
        // with a current cure.
        if (zytKeepDetails != null && mCure != null && ZytUserHelper.checkLoginAndLogin(mContext!!)) {
            showBuyTipDialog(mCure!!)
        }
    }

    /**
     * 是否需要购买
     * @return
     */
    private fun isNeedBuy(): Boolean {
        // A missing detail closes the screen and returns true so callers skip playback.
        if (zytKeepDetails == null) {
            ZytHelper.toastShort("数据不存在")
            finish()
            return true
        }
        //免费 || vip用户||已经单向付费||vip收费权限次数
        if (zytKeepDetails!!.vipFlag == "1" && zytKeepDetails!!.isVipUser != "1" && mCure!!.singlePayFlag!="1" && mFreeWatchNum <=0 && !isPlayed(mCure!!.cureId)) {
            return true
        }
        mPlayIv.visibility = View.VISIBLE
        return false
    }

    /**
     * 视频是否播放过
     * @param vid
     * @return
     */
    private fun isPlayed(vid: String): Boolean {
        // Linear scan of the ids already counted in this screen.
        mPlayVideoIdList.forEach {
            if (vid == it) return true
        }
        return false
    }

    /**
     * 展示购买提示对话框
     * @param item ZytCure
     */
    private fun showBuyTipDialog(item: ZytCure){
        // Only VIP-charged cures without per-item payment get the tip; any other combination shows
        // nothing.
        if (zytKeepDetails!!.vipFlag == "1" && item.singlePayFlag=="0") {//vip收费&非单向付费
            ZytDialog.create(this).setType(ZytDialog.DialogType.BuyVideoForVipTip)
                .setClickListener(mDialogListener).show()
        }
    }

    private fun toBuy() {
        if (zytKeepDetails == null) return
        val bundle = Bundle()
        // Unlike doBuy, the title is the bare cure name and singlePayPrice fills both price slots.
        bundle.putSerializable(
            "order_data",
            ZytOrderIntent(
                zytKeepDetails!!.keepFitLifeId,
                "8",
                zytKeepDetails!!.cureList[position].cureFilename,
                zytKeepDetails!!.cureList[position].cureName,
                zytKeepDetails!!.cureList[position].singlePayPrice,
                zytKeepDetails!!.cureList[position].singlePayPrice,
                zytKeepDetails!!.cureList[position].cureId,
                "",
                "",
                ""
            )
        )
        ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
    }

    /**
     * The dialog's buy button opens the membership screen and closes the dialog; dismiss has no
     * action.
     */
    private val mDialogListener = object : IZytDialogListener {
        override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
            when(v.id){
                R.id.id_buy_vip_tip_dialog_buy->{
                    ZytUIHelper.start(mContext!!, ZytMemberAct::class.java)
                    dialog.dismiss()
                }
            }
        }

        override fun dismiss(v: View, type: ZytDialog.DialogType) {
            when(v.id){
                R.id.id_buy_vip_tip_dialog_buy->{}
            }
        }
    }

    /**
     * Stores the position even when it is out of range, but the base update runs only for a valid
     * index, e.g. a list of size 3 skips position 3.
     */
    override fun updateCure(position: Int, isItemClick: Boolean) {
        if (curPosition != position) {
            curPosition = position
        }
        if (mCureList.isNotEmpty() && mCureList.size > position) {
            super.updateCure(position, isItemClick)
        }
    }

}
