/*
 * Shows an activity's detail page, where a user can collect likes toward a free course or buy it.
 * onCreate sets the layout and initView binds views and registers this screen as click listener.
 * loadData reads the "act_id" extra, then requests the detail, whose success callback hands the
 * data to dealDetailData. dealDetailData fills the page, may show dialogs, stores share info and,
 * for an ongoing activity, starts a purchase query. That query sets the shared hasBuy flag, which
 * decides both the bottom buy button's look and what click does when that button is tapped.
 */
package com.calrenor.health.treatment.ui.act

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytActDetail
import com.calrenor.health.treatment.entity.ZytActHasBuy
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRichTextUtil
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString

class ZytActDetailAct : ZytBaseAct() {
    /**
     * Read from the "act_id" extra in loadData; later calls use it with !!, relying on loadData
     * having finished the screen when it is empty.
     */
    private var mActId: String? = null
    private lateinit var mPic: ImageView
    private lateinit var mScrollView: NestedScrollView

    private lateinit var mLikeNoticeView: View
    private lateinit var mLikeNoticePeople: TextView
    private lateinit var mLikeNoticeNum: TextView

    private lateinit var mActName: TextView
    private lateinit var mActLimitPrice: TextView
    private lateinit var mActOriginPrice: TextView

    private lateinit var mActLikeNum: TextView
    private lateinit var mActLikeIc: ImageView
    private lateinit var mActHelpLike: TextView

    private lateinit var mActLikeRule: TextView
    private lateinit var mActContent: WebView

    private lateinit var mFreeObtain: View
    private lateinit var mBarLine: View
    private lateinit var mBar: View

    private lateinit var mBarLimitPrice: TextView
    private lateinit var mBarOriginPrice: TextView
    private lateinit var mBarRightBuy: TextView

    /**
     * Last detail received; toBuy does nothing while it is null, and toShare dereferences it
     * because mShareInfo is only set in the same dealDetailData call.
     */
    private var mActDetailData: ZytActDetail? = null
    private var mShareInfo: ZytShare? = null
    /**
     * Stays false until the purchase query succeeds with hasPay "1", so a logged-out user or a
     * failed or empty query leaves the button in the buyable state.
     */
    private var hasBuy: Boolean = false

    /**
     * Only success acts; on empty or fail the page keeps the state initView gave it.
     */
    private val detailApiResp = object : IZytApiResp<ZytActDetail> {
        override fun success(data: ZytActDetail) {
            dealDetailData(data)
        }

        override fun empty(msg: String) {

        }

        override fun fail(t: Throwable) {

        }

        override fun onFinally() {

        }

    }

    /**
     * A null response changes nothing; otherwise every field of the page is overwritten from resp.
     */
    private fun dealDetailData(resp: ZytActDetail?) {
        if (null == resp) {
            return
        }
        mActDetailData = resp
        // Only the exact string "0" marks the activity as ended; any other value, null included,
        // goes on to the purchase query.
        if ("0" == resp.onGoing) {
            showActEndDialog()
            mActHelpLike.isSelected = false
            //活动已结束
            mActHelpLike.setOnClickListener(null)
            mActHelpLike.text = "活动已结束 "
            //活动结束不显示底部购买栏
            mBar.visibility = View.GONE
            mBarLine.visibility = View.GONE
        } else {
            queryActIsBug()
        }
        // Runs for ended and ongoing activities alike, so sharing stays possible after the end.
        setShareInfo(mActDetailData)
        val img = resp.img
        if (null != img) {
            ZytImage.loadImage(this, img, mPic)
        }
        // Needs a non-empty clickUserList and a userInfo; the first list entry's doUserName is
        // read with ?., so a null entry puts the text "null" into the message.
        if (null != resp.clickUserList && !resp.clickUserList!!.isEmpty() && null != resp.userInfo) {
            mLikeNoticePeople.text =
                    resp.clickUserList!![0]?.doUserName + "为" + resp.userInfo!!.userName + "助力点赞"
        } else {
            mLikeNoticePeople.text = "分享邀请好友集赞吧~"
        }
        // An empty clickFullNum or clickNum counts as 0. Integer.decode also accepts "0x"/"#" hex
        // and reads a leading zero as octal. Example: clickFullNum "20", clickNum "7" gives sub
        // 13, shown as "还差13个赞就可免单啦！".
        val intNum = if (TextUtils.isEmpty(resp.clickFullNum)) 0 else Integer.decode(resp.clickFullNum)
        val intClickNum = if (TextUtils.isEmpty(resp.clickNum)) 0 else Integer.decode(resp.clickNum)
        val sub = intNum - intClickNum
        // A count at or above the target counts as full and shows the dialog.
        when {
            sub <= 0 -> {
                mLikeNoticeNum.text = "恭喜您已集满赞了！"
                // This runs before the open_click check, so the full-like dialog appears even when
                // liking is not open.
                showFullLikeDialog()
            }
            else -> {
                mLikeNoticeNum.text = "还差" + sub + "个赞就可免单啦！"
            }
        }
        // With open_click "1" the like views show and help-like is selected only for onGoing "1";
        // any other value hides all six like-related views.
        if ("1" == resp.open_click) {
            mActHelpLike.isSelected = "1" == resp.onGoing
            mActHelpLike.isClickable = true
            mFreeObtain.visibility = View.VISIBLE
            mLikeNoticeView.visibility = View.VISIBLE
        } else {
            //不开放时进行隐藏
            mActHelpLike.visibility = View.GONE
            mLikeNoticeView.visibility = View.GONE
            mFreeObtain.visibility = View.GONE
            mActLikeRule.visibility = View.GONE
            mActLikeIc.visibility = View.GONE
            mActLikeNum.visibility = View.GONE
        }
        // Uses the decoded target, so clickFullNum "20" gives "集20个赞课程免费看，查看详细活动规则>>".
        mActLikeRule.text = ("集" + intNum + "个赞课程免费看，查看详细活动规则>>")
        mActName.text = resp.title
        mActLimitPrice.text = "限时：￥" + resp.newPrice
        mActOriginPrice.text = "原价：￥" + resp.oldPrice
        //底部按钮
        mBarLimitPrice.text = "限时：￥" + resp.newPrice
        mBarOriginPrice.text = "原价：￥" + resp.oldPrice
        // Shows the raw clickNum string rather than the decoded number, so an empty value leaves
        // the label blank.
        mActLikeNum.text = resp.clickNum
        val text = resp.text
        if (null != text) {
            ZytRichTextUtil.initWebView(mActContent, text, this)
        }
    }

    /**
     * Skipped for logged-out users; the answer arrives through the callback and only success
     * updates hasBuy and the button.
     */
    private fun queryActIsBug() {
        if (!ZytUserHelper.isLogin()) {
            return
        }
        ZytApi.queryActHasBuy(mActId!!,object : IZytApiResp<ZytActHasBuy> {
            override fun success(data: ZytActHasBuy) {
                hasBuy = "1" == data.hasPay
                setBuyButtonState()
            }

            override fun empty(msg: String) {

            }

            override fun fail(t: Throwable) {

            }

            override fun onFinally() {

            }
        })
    }

    /**
     * Selected means buyable; initView calls this first, so the button reads "立即购买" before any
     * query answers.
     */
    private fun setBuyButtonState() {
        if (hasBuy) {
            mBarRightBuy.text = "已购买"
            mBarRightBuy.isSelected = false
        } else {
            mBarRightBuy.text = "立即购买"
            mBarRightBuy.isSelected = true
        }
    }

    /**
     * Copies the four share fields; toShare later replaces the url with a per-user one.
     */
    private fun setShareInfo(data: ZytActDetail?) {
        if (data == null)
            return
        mShareInfo = ZytShare(data.shareTitle, data.shareDesc, data.shareImg, data.shareUrl)
    }

    private fun showActEndDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("亲!您来迟啦活动已结束~\n其它精彩活动还在继续快去看看吧")
        builder.setPositiveButton("我知道了", ActEndDismissListener.instance)
        builder.show()
    }

    /**
     * Shown from click when the buy button is tapped after hasBuy became true; the negative button
     * calls watchVideo.
     */
    private fun showDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("您已购买该课程，您可以在【我的】-【课程管理】找到该课程，马上开启课程学习之旅吧")
        builder.setPositiveButton("我知道了", BuyDoneDismissListener.instance)
        builder.setNegativeButton("观看视频") { di, i -> watchVideo() }
        builder.show()
    }

    private fun watchVideo() {

    }

    private fun showFullLikeDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("您已集满赞了，您可以在【我的】-【课程管理】找到该课程，马上开启课程学习之旅吧")
        builder.setPositiveButton("我知道了", FullLikeDismissListener.instance)
        builder.setNegativeButton("观看视频") { di, i -> watchVideo() }
        builder.show()
    }

    /**
     * Packs the detail's course fields with the fixed "1" and empty strings into a ZytOrderIntent,
     * passed under key "order_data" to ZytSubmitOrderAct.
     */
    private fun toBuy() {
        val detailData = this.mActDetailData ?: return
        val classId  = detailData.classId
        val img  = detailData.img
        val title  = detailData.title
        val oldPrice  = detailData.oldPrice
        val newPrice  = detailData.newPrice
        val activityId  = detailData.activityId
        val orderIntent = ZytOrderIntent(classId, "1", img, title, oldPrice, newPrice, "", activityId,"","")
        val bundle = Bundle()
        bundle.putSerializable("order_data", orderIntent)
        ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
    }

    /**
     * Appends the user's userId straight onto shareUrl with no separator; user!! relies on click
     * calling this only after checkLoginAndLogin returned true.
     */
    private fun toShare() {
        if (mShareInfo != null) {
            val url = mActDetailData!!.shareUrl
            val user = ZytUserHelper.getUser()
            mShareInfo!!.url = url + user!!.userId
            ZytShareUtil.goShare(this,mShareInfo!!)
        }
    }

    /**
     * Adds a 30dp share icon on the right of the titlebar and sets this activity as its listener.
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(getString(R.string.str_act_detail))
        val shareView = ImageView(this)
        shareView.layoutParams = ViewGroup.LayoutParams(ZytScreen.dp2px(30f).toInt(), ZytScreen.dp2px(30f).toInt())
        shareView.scaleType = ImageView.ScaleType.CENTER_CROP
        shareView.setImageResource(R.drawable.ic_share_green)
        getTitlebar().setRightCusView(shareView)
        getTitlebar().setRightListener(this)
    }

    /**
     * With no extras or an empty "act_id" it toasts "活动不存在" and finishes before any request is
     * made.
     */
    override fun loadData() {
        val extras = intent.extras
        if (extras != null) {
            mActId = extras.getString("act_id")
        }
        if (TextUtils.isEmpty(mActId)) {
            ZytHelper.toastLong("活动不存在")
            finish()
            return
        }

        ZytApi.getActDetail(mActId!!, detailApiResp)
    }

    /**
     * Help-like, free-obtain and the titlebar right layout all lead to sharing, but only when
     * checkLoginAndLogin returns true; every path returns false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_act_detail_help_like,
            R.id.id_act_detail_bar_free_obtian,
            R.id.id_toolbar_right_layout -> {
                if (ZytUserHelper.checkLoginAndLogin(this)) {
                    toShare()
                }
            }

            // hasBuy picks between the already-bought dialog and opening the order screen.
            R.id.id_act_detail_bar_right_buy -> {
                if (hasBuy) {
                    showDialog()
                } else {
                    toBuy()
                }
            }
            R.id.id_act_detail_like_rule -> {
                //规则
                mScrollView.fullScroll(130)
            }
        }
        return false
    }

    /**
     * Only sets the layout; views are bound in initView, not here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_act_detail_act)
    }

    /**
     * Each click listener set here is this activity, so taps land in click and are routed by view
     * id.
     */
    override fun initView() {
        mPic = findViewById(R.id.id_act_detail_pic)
        mScrollView = findViewById(R.id.id_act_detail_scrollview)
        mLikeNoticeView = findViewById(R.id.id_act_detail_like_notice)
        mLikeNoticePeople = findViewById(R.id.id_act_detail_like_notice_tip_1)
        mLikeNoticeNum = findViewById(R.id.id_act_detail_like_notice_tip_2)
        mActName = findViewById(R.id.id_act_detail_name)
        mActLimitPrice = findViewById(R.id.id_act_detail_limit_price)
        mActOriginPrice = findViewById(R.id.id_act_detail_origin_price)
        ZytString.setTextViewStrikeline(mActOriginPrice)
        mActLikeNum = findViewById(R.id.id_act_detail_like_num)
        mActLikeIc = findViewById(R.id.id_act_detail_like_ic)
        mActHelpLike = findViewById(R.id.id_act_detail_help_like)
        // Help-like starts selected; dealDetailData may clear it when the activity has ended or is
        // not ongoing.
        mActHelpLike.isSelected = true
        mActHelpLike.setOnClickListener(this)
        mActLikeRule = findViewById(R.id.id_act_detail_like_rule)
        ZytString.setTextViewUnderline(mActLikeRule)
        mActLikeRule.setOnClickListener(this)

        mActContent = findViewById(R.id.id_act_detail_content)

        mFreeObtain = findViewById(R.id.id_act_detail_bar_free_obtian)
        mFreeObtain.setOnClickListener(this)
        mBarLine = findViewById(R.id.id_act_detail_bar_line)
        mBar = findViewById(R.id.id_act_detail_bar)
        mBarLimitPrice = findViewById(R.id.id_act_detail_bar_limit_price)
        mBarOriginPrice = findViewById(R.id.id_act_detail_bar_origin_price)
        ZytString.setTextViewUnderline(mBarOriginPrice)
        mBarRightBuy = findViewById(R.id.id_act_detail_bar_right_buy)
        mBarRightBuy.setOnClickListener(this)
        // Must come after mBarRightBuy is bound, since it writes to that view.
        setBuyButtonState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the WebView's JavaScript interface named "imagelistener" after the base
        // teardown.
        mActContent.removeJavascriptInterface("imagelistener")
    }
}
