/*
 * Shows one skill video page. It loads the page's detail using the "skill_id" extra, fills the
 * header, price bar, description and recommended list, and then either plays the video or puts it
 * behind a purchase dialog. Data goes from loadData through ZytApi into mApiResp and dealData,
 * which stores mSkillDetail. isNeedBuy, the click handler, toBuy and the play-request callback all
 * read that stored detail, so they only act after a successful load. Free views are tracked in
 * mFreeWatchNum and mPlayVideoIdList: the play-request callback updates them and isNeedBuy checks
 * them. Collect results come back through the IZytCollectResult callbacks, and the lifecycle
 * overrides pause, resume and resize the player along with the activity.
 */
package com.calrenor.health.treatment.ui.act

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytGuideTech
import com.calrenor.health.treatment.entity.ZytGuideTechDetail
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytSkillRecommendAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytFreeWatchNumPop
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.util.IZytCollectResult
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

/**
 * 初级手法视频详情；
 */
class ZytPrimarySkillDetailAct : ZytBaseAct(), IZytCollectResult {
    private var mSkillDetail: ZytGuideTechDetail? = null
    /**
     * Index in mRecommendList of the last tapped recommended row. It starts at -1, and the collect
     * callbacks use it when listFlag is set.
     */
    private var curPosition = -1
    private var skillId: String? = ""
    private lateinit var mVideoCoverIv: ImageView
    private lateinit var mPlayLayout: LinearLayout
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mPlayView: ZytPlayView
    private lateinit var iv_vip_free: ImageView
    private lateinit var mSkillNameTv: TextView
    private lateinit var mSinglePriceTv: TextView
    private lateinit var mCollectIv: ImageView
    private lateinit var mShareIv: ImageView
    private lateinit var mSkillDescTv: TextView

    //免费看视频的条；
    private lateinit var mBuyBarView: View

    private lateinit var mFreeWatchView: View
    private lateinit var mFreeWatchIv: ImageView
    private lateinit var mFreeWatchTv: TextView

    private lateinit var mSalePriceTv: TextView
    private lateinit var mOriginPriceTv: TextView
    private lateinit var mBuyNowTv: TextView
    private lateinit var mBackView: View
    private lateinit var mPlayIv: ImageView
    private lateinit var mRecommendRView: RecyclerView
    private var mRecommdeAdapter = ZytSkillRecommendAdapter()

    private var mRecommendList = ArrayList<ZytGuideTech>()
    /**
     * Video ids that have already used a free view in this activity instance, so isNeedBuy lets
     * them replay without a purchase. The list lives only in memory, so each new page starts with
     * it empty.
     */
    private var mPlayVideoIdList = ArrayList<String>()
    /**
     * Number of free views left. dealData sets it from the server's freeWatchNum, and the
     * play-request callback lowers it.
     */
    private var mFreeWatchNum = 0
    /**
     * Set only when onPause paused a playing video, so onResume knows to restart it. Every
     * onResume clears it at the end.
     */
    private var mPausedByLifecycle = false


    /**
     * Handles the detail request. On success it swaps the loading view for the content and passes
     * the data to dealData. On failure it toasts the error message and shows the error view.
     */
    private val mApiResp = object : IZytApiResp<ZytGuideTechDetail> {
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            mPageHelper.showErrorView()
        }

        override fun onFinally() {

        }

        override fun empty(msg: String) {
        }

        override fun success(data: ZytGuideTechDetail) {
            mPageHelper.showContentView()
            dealData(data)
        }
    }

    /**
     * Stores the loaded detail and renders it. It must run before isNeedBuy, toBuy or the share
     * and play handlers can act, because they all read mSkillDetail.
     */
    private fun dealData(data: ZytGuideTechDetail) {
        mSkillDetail = data
        mCollectIv.isSelected = "1" == data.isCollection

        // A null or empty freeWatchNum counts as zero free views left.
        mFreeWatchNum = if (!data.freeWatchNum.isNullOrEmpty()) data.freeWatchNum.toInt() else 0

        // The buy bar and VIP badge are hidden when markDesc equals the free label or the user is
        // a VIP. In every other case they are shown.
        if ("免费" == data.markDesc) {
            mBuyBarView.visibility = View.GONE
            iv_vip_free.visibility = View.GONE
        } else if ("1" == data.isVipUser) {
            mBuyBarView.visibility = View.GONE
            iv_vip_free.visibility = View.GONE
        } else {
            mBuyBarView.visibility = View.VISIBLE
            iv_vip_free.visibility = View.VISIBLE
        }

        // When singlePayFlag is "1", the item was already bought on its own, so the buy button is
        // disabled and relabeled. Otherwise the button stays enabled.
        if ("1" == data.singlePayFlag) {
            mBuyNowTv.isSelected = false
            mBuyNowTv.isEnabled = false
            mBuyNowTv.text = "已购买"
        } else {
            mBuyNowTv.isSelected = true
            mBuyNowTv.isEnabled = true
            mBuyNowTv.text = "立即购买"
        }
        mSkillDescTv.text = data.skillDesc
        if (TextUtils.isEmpty(data.singlePayPrice)) {
            mSinglePriceTv.text = ""
            mSalePriceTv.text = ""
        } else {
            mSinglePriceTv.text = "¥" + data.singlePayPrice
            val span = ZytString.Span.create().build("限时：¥" + data.singlePayPrice)
            // The colored range starts at index 3, which is the ¥ after the four-character prefix,
            // and ends at length + 4, the end of the text. For a price of "19.9", the text
            // "限时：¥19.9" has 8 characters, so indexes 3 to 8 are colored.
            mSalePriceTv.text = span.setForegroundColorSpan(3, data.singlePayPrice!!.length + 4, ZytRes.getColor(R.color.colorFontOrange))
                .get()
        }

        mSkillNameTv.text = data.skillName
        // The adapter and both collect callbacks work on this same list, and curPosition indexes
        // into it.
        mRecommendList = data.recommendList as ArrayList<ZytGuideTech>
        mRecommdeAdapter.setNewData(mRecommendList)
        mRecommdeAdapter.notifyDataSetChanged()

        "${data.imageUrl}".let { ZytImage.loadImage(this, it, mVideoCoverIv) }

        // When no purchase gate applies, playback starts right after loading. Otherwise the user
        // must tap the play icon.
        if (!isNeedBuy()) {
            mPlayLayout.visibility = View.VISIBLE
            mPlayView.play(skillId!!, skillId!!, "7")
        }

    }

    /**
     * Returns true only when the video is VIP-only, the user is not a VIP, the item was not bought
     * on its own, no free views are left, and this id was not already played here. For example, a
     * non-VIP user with freeWatchNum "0" on a VIP video never played here gets true. Every false
     * result also shows the play icon. If no detail is loaded, it toasts, finishes the activity
     * and returns true.
     */
    private fun isNeedBuy(): Boolean {
        if (null == mSkillDetail) {
            ZytHelper.toastShort("数据不存在")
            finish()
            return true
        }
        val data = mSkillDetail!!
        if ("1" == data.isVipVideo) {
            if ("1" != data.isVipUser) {
                if ("1" != data.singlePayFlag && mFreeWatchNum <= 0) {
                    if (!isPlayed(skillId!!)) {
                        return true
                    }
                }
            }
            mPlayIv.visibility = View.VISIBLE
        } else {
            mPlayIv.visibility = View.VISIBLE
        }
        return false
    }

    private fun isPlayed(vid: String): Boolean {
        return mPlayVideoIdList.contains(vid)
    }

    /**
     * The dialog's buy button leads back through mDialogListener to toBuy.
     */
    private fun showBuyTipDialog() {
        ZytDialog.create(this).setType(ZytDialog.DialogType.CourseBuyTip).setClickListener(mDialogListener).show()
    }

    /**
     * Only the buy button id is handled: it starts checkout and then dismisses the dialog.
     */
    private val mDialogListener = object : IZytDialogListener {
        override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
            when (v.id) {
                R.id.id_buy_course_tip_dialog_buy -> {
                    toBuy()
                    dialog.dismiss()
                }
            }
        }

        override fun dismiss(v: View, type: ZytDialog.DialogType) {
            v.id
        }
    }

    /**
     * Goes on only when ZytUserHelper.checkLoginAndLogin returns true and the detail has loaded.
     * It then packs the item into a ZytOrderIntent and opens ZytSubmitOrderAct with it.
     */
    private fun toBuy() {
        if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
            if (null == mSkillDetail) {
                return
            }
            val detail = mSkillDetail!!
            // Arguments are passed by position: the id, the fixed code "10", the image, the name,
            // the old and current single prices, then four empty strings.
            ZytOrderIntent(
                detail.skillId,
                "10",
                detail.imageUrl,
                detail.skillName,
                detail.singlePayOldPrice,
                detail.singlePayPrice,
                "",
                "",
                "",
                ""
            ).let {
                val bundle = Bundle()
                // Because putSerializable is used, ZytOrderIntent must be Serializable for the
                // bundle to carry it.
                bundle.putSerializable("order_data", it)
                ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
            }

        }
    }

    /**
     * Chooses the action by comparing the clicked view with the views registered in initView. It
     * returns true only when the purchase gate blocks a play tap.
     */
    override fun click(v: View): Boolean {

        when (v) {
            mCollectIv -> {
                // Clearing listFlag makes the collect callbacks update the header icon instead of
                // a recommended row. The result comes back through collectSuccess or
                // uncollectSuccess, since this activity is passed as the result listener.
                listFlag = false
                ZytCollectUtil.collect(mCollectIv.isSelected, skillId!!, "7", this)
            }

            // The on-screen back arrow and the hardware back key both go to the player's
            // onBackClick instead of finishing the activity directly.
            mBackView -> mPlayView.onBackClick()

            mShareIv -> {
                if (null != mSkillDetail) {
                    val detail = mSkillDetail!!
                    ZytShareUtil.goShare(
                        this, "7", skillId!!,
                        detail.skillName!!, detail.skillDesc!!, detail.imageUrl!!
                    )
                }
            }

            // When the gate applies, a logged-in user sees the buy-tip dialog. Otherwise the
            // player layout is shown and the video starts.
            mPlayIv -> {
                if (isNeedBuy()) {
                    if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
                        showBuyTipDialog()
                    }
                    return true
                }
                mPlayLayout.visibility = View.VISIBLE
                mPlayView.play(skillId!!, skillId!!, "7")

            }
            mBuyNowTv -> {
                toBuy()
            }

            mFreeWatchView -> {
                ZytUIHelper.start(this, ZytMemberAct::class.java)
            }
        }
        return false
    }

    /**
     * When true, collect results apply to the recommended row at curPosition. When false, they
     * apply to the header collect icon.
     */
    private var listFlag = false

    /**
     * This block runs during construction, so both base-class flags are set before onCreate.
     */
    init {
        setHasTitlebar(false)
        setHasPageHelper(true)
    }

    /**
     * In the list case, the row's count string goes up by one, for example "3" to "4", and the row
     * is marked collected before the adapter redraws.
     */
    override fun collectSuccess() {
        if (listFlag) {
            val num = mRecommendList[curPosition].collectionNum!!.toInt()
            mRecommendList[curPosition].collectionNum = (num + 1).toString()
            mRecommendList[curPosition].isCollection = "1"
            mRecommdeAdapter.notifyDataSetChanged()
        } else {
            mCollectIv.isSelected = true
        }
    }

    /**
     * Mirror of collectSuccess: in the list case the count goes down by one, for example "4" to
     * "3", and the row is marked not collected.
     */
    override fun uncollectSuccess() {
        if (listFlag) {
            mRecommendList[curPosition].isCollection = "0"
            val num = mRecommendList[curPosition].collectionNum!!.toInt()
            mRecommendList[curPosition].collectionNum = (num - 1).toString()
            mRecommdeAdapter.notifyDataSetChanged()
        } else {
            mCollectIv.isSelected = false
        }
    }

    /**
     * Binds the views, sets the buy bar's left icon and text, wires the recommended list and the
     * click listeners, and registers the play-request callback that uses up free views.
     */
    override fun initView() {
        iv_vip_free = findViewById(R.id.iv_vip_free)
        mScrollView = findViewById(R.id.id_primary_skill_detail_act_scroll)
        mBackView = findViewById(R.id.id_primary_skill_detail_act_back)
        mVideoCoverIv = findViewById(R.id.id_primary_skill_detail_act_video_img)
        mPlayIv = findViewById(R.id.id_primary_skill_detail_act_play)
        mPlayLayout = findViewById(R.id.id_primary_skill_detail_act_play_layout)
        mPlayView = findViewById(R.id.id_primary_skill_detail_act_play_view)
        mSkillNameTv = findViewById(R.id.id_primary_skill_detail_act_name)
        mSinglePriceTv = findViewById(R.id.id_primary_skill_detail_act_price)
        mCollectIv = findViewById(R.id.id_primary_skill_detail_act_collect)
        mShareIv = findViewById(R.id.id_primary_skill_detail_act_share)
        mSkillDescTv = findViewById(R.id.id_primary_skill_detail_act_explain_desc)

        mBuyBarView = findViewById(R.id.id_primary_skill_detail_act_buy_bar)
        // The free-view, price and buy controls are looked up inside the buy bar, so their ids are
        // resolved relative to it.
        mFreeWatchView = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_layout)
        mFreeWatchIv = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_iv)
        mFreeWatchIv.setImageDrawable(ZytRes.getDrawble(R.drawable.ic_watch_video))
        mFreeWatchTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_tv)
        mFreeWatchTv.text = "免费看视频"
        mSalePriceTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_center_top_tv)
        mOriginPriceTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_center_bottom_tv)
        // Only the sale price line is used, so the original-price line stays hidden.
        mOriginPriceTv.visibility = View.GONE
        mBuyNowTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_right_tv)

        mRecommendRView = findViewById(R.id.id_primary_skill_detail_act_rview)
        mRecommendRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A new adapter replaces the one made by the field initializer, and dealData later fills
        // this one.
        mRecommdeAdapter = ZytSkillRecommendAdapter()
        mRecommendRView.adapter = mRecommdeAdapter
        // Tapping a recommended row opens a new detail page for that row's skill_id and finishes
        // this one.
        mRecommdeAdapter.setOnItemChildClickListener { _, _, i ->
            curPosition = i
            val bundle = Bundle()
            bundle.putString("skill_id", mRecommendList[curPosition].skillId)
            ZytUIHelper.start(this, ZytPrimarySkillDetailAct::class.java, bundle)
            finish()
        }
        mCollectIv.setOnClickListener(this)
        mBackView.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
        mPlayView.setOnClickListener(this)
        mPlayIv.setOnClickListener(this)
        mBuyNowTv.setOnClickListener(this)
        mFreeWatchView.setOnClickListener(this)
        // Runs when the player's play request succeeds. For a VIP video watched by a non-VIP user
        // who has not bought it, the first play of each new id uses one free view.
        mPlayView.setOnPlayReqSuccessListener(object : ZytPlayView.OnPlayReqSuccessListener {
            override fun playReqSuccess(videoId: String) {
                val detail = mSkillDetail!!
                if ("1" == detail.isVipVideo) {
                    if ("0" == detail.isVipUser) {
                        if ("0" == detail.singlePayFlag && !isPlayed(videoId)) {
                            mPlayVideoIdList.add(videoId)
                            mFreeWatchNum--
                        }

                        // The reminder popup appears only when 5 or 1 views remain. For example,
                        // freeWatchNum "6" drops to 5 on the first new video and the popup shows.
                        // It also shows on any later successful play while the count stays at 5 or
                        // 1.
                        if (mFreeWatchNum == 5 || mFreeWatchNum == 1) {
                            ZytFreeWatchNumPop(this@ZytPrimarySkillDetailAct).apply {
                                setFreeWatchNumTips(mFreeWatchNum)
                                showPopView()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Reads skill_id from the intent. Missing extras or an empty id toast and finish the page;
     * otherwise the loading view shows while the request runs.
     */
    override fun loadData() {
        if (null != intent.extras) {
            skillId = intent.extras!!.getString("skill_id")
            if (TextUtils.isEmpty(skillId)) {
                ZytHelper.toastShort("数据不存在")
                finish()
                return
            }
            mPageHelper.showLoadingView()
            ZytApi.getSkillDetail(skillId!!, mApiResp)
        } else {
            ZytHelper.toastShort("数据不存在")
            finish()
        }

    }

    /**
     * In portrait, the player gets a box 220dp high; in landscape it fills the parent's height.
     * The cast requires mPlayLayout's layout params to be RelativeLayout.LayoutParams.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val layoutParams = mPlayLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = ZytScreen.dp2px(220f).toInt()
            mPlayLayout.layoutParams = layoutParams
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val layoutParams = mPlayLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mPlayLayout.layoutParams = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_primary_skill_detail_act)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and destroyed whether or not it is still playing.
        mPlayView.onStop()
        mPlayView.onDestroy()
    }

    /**
     * The back key is always consumed and passed to the player, so super never handles it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            mPlayView.onBackClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses when the page leaves the foreground. In onResume it is resumed if it was
        // paused here.
        if (mPlayView.isPlaying()) {
            mPlayView.pause()
            mPausedByLifecycle = true
        }
    }

    /**
     * Applies the player's view mode to the window again. It then resumes a player that is still
     * playing, or restarts one that onPause paused, while a video the user paused stays paused.
     */
    override fun onResume() {
        super.onResume()
        mPlayView.updatePlayerViewMode(window)
        if (mPlayView.isPlaying()) {
            mPlayView.onResume()
        } else if (mPausedByLifecycle) {
            mPlayView.start()
        }
        mPausedByLifecycle = false
    }

    /**
     * Every focus change applies the same window view mode as onResume.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mPlayView.updatePlayerViewMode(window)
    }
}
