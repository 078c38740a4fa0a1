/*
 * Builds a personal-center screen: a profile header, three order counters with a total, up to two
 * VIP membership lines, and a grid of entry tiles, all bound from the layout in initView. The
 * screen is filled from two sources. updateUserInfo copies the cached user from ZytUserHelper, on
 * initData and on every login or logout event from the event bus. getMyPageInfo runs on every
 * onResume and overwrites the counters and VIP lines with the response from
 * ZytApi.getMyCenterInfo. Every view field is lateinit, so initView must assign them before either
 * fill method or any click runs. All taps go to one onClick, which starts most target activities
 * only after a login check.
 */
package com.calrenor.health.treatment.ui.frag

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytMyPageInfo
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytConsultManageAct
import com.calrenor.health.treatment.ui.act.ZytCourseManageAct
import com.calrenor.health.treatment.ui.act.ZytFreeVideoAct
import com.calrenor.health.treatment.ui.act.ZytInformationAct
import com.calrenor.health.treatment.ui.act.ZytMemberAct
import com.calrenor.health.treatment.ui.act.ZytMyCollectAct
import com.calrenor.health.treatment.ui.act.ZytMyEBookAct
import com.calrenor.health.treatment.ui.act.ZytOrderAct
import com.calrenor.health.treatment.ui.act.ZytPlayRecordAct
import com.calrenor.health.treatment.ui.act.ZytServiceAct
import com.calrenor.health.treatment.ui.act.ZytSettingAct
import com.calrenor.health.treatment.ui.act.ZytThematicManageAct
import com.calrenor.health.treatment.ui.act.ZytUpdateUserAct
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPersUtil
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.qrcode.ZytScanerAct

import org.greenrobot.eventbus.Subscribe

/**
 * ZytBaseFrag supplies mTitleBar and findView, and it takes clicks through the overridden onClick,
 * which is why the views below can register this fragment as their listener.
 */
class ZytOwnFrag : ZytBaseFrag() {

    private lateinit var mUserName: TextView                // 用户名称
    private lateinit var mUserIcon: ImageView               // 用户头像
    private lateinit var mUserVipCap: ImageView             // vip 标志
    private lateinit var mUserVip1: TextView                // vip1 公告
    private lateinit var mUserVip2: TextView                // vip2 公告
    /**
     * Each order tile (pending payment, purchased, refunded) has a clickable container, a label
     * holding its count as text, and a separate tip view.
     */
    private lateinit var mUserForPayment: RelativeLayout    // 待支付
    private lateinit var mUserForPaymentNewTip: View
    private lateinit var mUserForPaymentNum: TextView
    private lateinit var mUserHaveBuy: RelativeLayout       // 已购买
    private lateinit var mUserHaveBuyNum: TextView
    private lateinit var mUserHaveBuyNewTip: View
    private lateinit var mUserrefund: RelativeLayout        // 已退款
    private lateinit var mUserrefundNum: TextView
    private lateinit var mUserrefundNewTip: View
    private lateinit var mUserCoupon: LinearLayout          // 我的卡券
    private lateinit var mUserOrder: LinearLayout           // 我的订单
    /**
     * Shows the total order count with the suffix "个", for example "0个" when logged out.
     */
    private lateinit var mUserOrderCount: TextView
    private lateinit var mUserCollect: LinearLayout         // 我的收藏
    private lateinit var mUserCollectCount: TextView
    private lateinit var mPlayRecord: LinearLayout          // 播放记录
    private lateinit var mPlayRecordCount: TextView         // 播放记录数量
    private lateinit var mUserMessage: LinearLayout         // 系统通知
    private lateinit var mUserMessageCount: TextView
    private lateinit var mVipCenter: LinearLayout           // VIP 中心
    private lateinit var mZytService: LinearLayout              // 客服号
    private lateinit var mUserSetting: ImageView            // 系统设置
    private lateinit var mUserEbook: LinearLayout           // 电子书
    private lateinit var mUserEbookCount: TextView
    private lateinit var mUserFreeVideo: LinearLayout       // 免费视频
    private lateinit var mUserFreeVideoCount: TextView
    private lateinit var mQrCodeScanner: ImageView          // 二维码
    private lateinit var mVipNoticeBar: LinearLayout        // vip 公告条
    private lateinit var mVipNoticeMessage: TextView        // 公告条信息
    /**
     * The renew entry; a click on it opens the same member page as the VIP center tile.
     */
    private lateinit var mVipRenew: LinearLayout
    private lateinit var mCourseManage: LinearLayout        // 课程管理
    private lateinit var mCourseManageCount: TextView
    private lateinit var mThematicManage: LinearLayout      // 专题管理
    private lateinit var mThematicManageCount: TextView
    private lateinit var mConsultManage: LinearLayout       // 名医问诊
    private lateinit var mConsultManageCount: TextView


    /**
     * 设置标题栏（隐藏）
     */
    private fun setTitlebar() {
        // Runs only from dealEvent, when a title bar event names this fragment's TAG, so the
        // shared title bar stays visible for other pages.
        mTitleBar.visibility = View.GONE
    }

    /**
     * @desc : 个人中心接口
     */
    private fun getMyPageInfo() {
        // When logged out, the counters are reset and no request is sent; the VIP lines are left
        // as updateUserInfo set them.
        val user = ZytUserHelper
        if (!user.isLogin()) {
            mUserForPaymentNum.text = "0"
            mUserHaveBuyNum.text = "0"
            mUserrefundNum.text = "0"
            mUserOrderCount.text = "0个"
            return
        }

        // The request is keyed by the cached user's id; each non-null assertion throws
        // NullPointerException if the user object or its id is null.
        ZytApi.getMyCenterInfo(user.getUser()!!.userId!!, object : IZytApiResp<ZytMyPageInfo> {

            // The server values replace the cached counts written by updateUserInfo. They are
            // strings and are shown exactly as received.
            override fun success(data: ZytMyPageInfo) {
                try {
                    mUserForPaymentNum.text = data.orderPendingPayNum
                    mUserHaveBuyNum.text = data.orderHasBuyNum
                    mUserrefundNum.text = data.orderRefundNum
                    // For example, an orderTotalNum of "3" is shown as "3个".
                    mUserOrderCount.text = data.orderTotalNum + "个"

                    // A null or empty list hides the VIP cap and shows "未开通会员". One entry fills
                    // only the first line. Two or more entries fill both lines from entries 0 and
                    // 1, so with three memberships the third is not shown.
                    val vipList = data.memberList
                    if(vipList == null || vipList.isEmpty()) {
                        mUserVipCap.visibility = View.GONE
                        mUserVip1.text = "未开通会员"
                        mUserVip2.text = ""
                    } else {
                        mUserVipCap.visibility = View.VISIBLE
                        if(vipList.size == 1) {

                            // Each line has the form name, full-width colon, end time, with both
                            // values taken from the membership entry as they are.
                            mUserVip1.text = vipList[0].memberName + "：" + vipList[0].memberEndTime
                            mUserVip2.text = ""
                        } else{

                            mUserVip1.text = vipList[0].memberName + "：" + vipList[0].memberEndTime

                            mUserVip2.text = vipList[1].memberName + "：" + vipList[1].memberEndTime
                        }
                    }
                } catch (e: Exception) {
                    // A failure in any of the view updates above is only printed, and the views
                    // keep what earlier steps already wrote.
                    e.printStackTrace()
                }
            }
            // Failure, empty and finally callbacks do nothing, so after a failed request the
            // screen keeps the cached values from updateUserInfo.
            override fun onFinally() {}
            override fun fail(t: Throwable) {}
            override fun empty(msg: String) {}
        })
    }

    /**
     * 更新 UI 显示
     */
    private fun updateUserInfo() {
        // Picks its branch from isLogin, which is why the login and logout events can both call
        // this one method.
        val user = ZytUserHelper
        if (user.isLogin()) {
            // 更新显示信息
            mUserName.text = user.getUser()!!.userName
            // The logged-in branch sets the three counters from cached user fields but not the
            // order total, which only getMyPageInfo fills for a logged-in user.
            mUserForPaymentNum.text = user.getUser()!!.pendingPayNum
            mUserrefundNum.text = user.getUser()!!.refundNum
            mUserHaveBuyNum.text = user.getUser()!!.hasBuyNum
            // The user image is turned into a String by the template before it is passed to
            // ZytImage, together with ic_head_default as the default drawable.
            ZytImage.loadImage(requireActivity(), "${user.getUser()!!.userImage}", mUserIcon, R.drawable.ic_head_default)
            // 是否是 VIP
            val vipList = user.getUser()!!.memberList
            // Applies the same one-or-two-line VIP rule as getMyPageInfo, testing for a non-empty
            // list first.
            if(vipList != null && vipList.isNotEmpty()) {
                mUserVipCap.visibility = View.VISIBLE
                if(vipList.size == 1) {
                    mUserVip1.text = vipList[0].memberName + "：" + vipList[0].memberEndTime
                    mUserVip2.text = ""
                } else{
                    mUserVip1.text = vipList[0].memberName + "：" + vipList[0].memberEndTime
                    mUserVip2.text = vipList[1].memberName + "：" + vipList[1].memberEndTime
                }
            } else {
                mUserVipCap.visibility = View.GONE
                mUserVip1.text = "未开通会员"
                mUserVip2.text = ""
            }

        } else {
            // Logged out: a login prompt, the default avatar and zero counters. Both VIP lines are
            // blanked and do not show "未开通会员".
            mUserName.text = "请点击头像登录"
            mUserIcon.setImageDrawable(ZytRes.getDrawble(R.drawable.ic_head_default))
            // 初始化为空
            mUserForPaymentNum.text = "0"
            mUserHaveBuyNum.text = "0"
            mUserrefundNum.text = "0"
            mUserOrderCount.text = "0个"

            mUserVip1.text = ""
            mUserVip2.text = ""
            mUserVipCap.visibility = View.GONE
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_own_frag, container)
    }

    override fun initData() {
        // The first fill uses only cached data; the server refresh comes from getMyPageInfo in
        // onResume.
        updateUserInfo()
    }

    override fun initView() {
        // Each cast throws ClassCastException if the layout defines a view of another type under
        // that id.
        mUserIcon = findView(R.id.id_own_frag_pic) as ImageView
        mUserVipCap = findView(R.id.id_own_frag_vip_cap) as ImageView
        mUserName = findView(R.id.id_own_frag_name) as TextView
        mUserVip1 = findView(R.id.id_own_frag_vip_1) as TextView
        mUserVip2 = findView(R.id.id_own_frag_vip_2) as TextView
        mVipNoticeBar = findView(R.id.id_own_frag_notice_layout) as LinearLayout
        mVipNoticeMessage = findView(R.id.id_own_frag_notice_tv) as TextView

        mVipRenew = findView(R.id.id_own_frag_right_renew) as LinearLayout
        mUserForPayment = findView(R.id.id_own_frag_for_payment) as RelativeLayout
        mUserForPaymentNum = findView(R.id.id_own_frag_for_payment_num) as TextView
        mUserForPaymentNewTip = findView(R.id.id_own_frag_for_payment_new_tip) as View
        mUserHaveBuy = findView(R.id.id_own_frag_have_buy) as RelativeLayout
        mUserHaveBuyNum = findView(R.id.id_own_frag_have_buy_num) as TextView
        mUserHaveBuyNewTip = findView(R.id.id_own_frag_have_buy_new_tip) as View
        mUserrefund = findView(R.id.id_own_frag_refund) as RelativeLayout
        mUserrefundNum = findView(R.id.id_own_frag_refund_num) as TextView
        mUserrefundNewTip = findView(R.id.id_own_frag_refund_new_tip) as View
        mUserOrder = findView(R.id.id_own_frag_order) as LinearLayout
        mUserOrderCount = findView(R.id.id_own_frag_order_count) as TextView
        mCourseManage = findView(R.id.id_own_frag_course_manage) as LinearLayout
        mCourseManageCount = findView(R.id.id_own_frag_course_manage_count) as TextView
        mUserCoupon = findView(R.id.id_own_frag_coupon) as LinearLayout
        mUserCollect = findView(R.id.id_own_frag_collect) as LinearLayout
        mUserCollectCount = findView(R.id.id_own_frag_collect_count) as TextView
        mPlayRecord = findView(R.id.id_own_frag_play_record) as LinearLayout
        mPlayRecordCount = findView(R.id.id_own_frag_play_record_count) as TextView
        mUserMessage = findView(R.id.id_own_frag_my_message) as LinearLayout
        mUserMessageCount = findView(R.id.id_own_frag_my_message_count) as TextView
        mVipCenter = findView(R.id.id_own_frag_vip_center) as LinearLayout
        mZytService = findView(R.id.id_own_frag_service) as LinearLayout
        mUserSetting = findView(R.id.id_own_frag_setting) as ImageView
        mUserEbook = findView(R.id.id_own_frag_ebook) as LinearLayout
        mUserEbookCount = findView(R.id.id_own_frag_ebook_count) as TextView
        mUserFreeVideo = findView(R.id.id_own_frag_free_video) as LinearLayout
        mUserFreeVideoCount = findView(R.id.id_own_frag_free_video_count) as TextView
        mQrCodeScanner = findView(R.id.id_own_frag_scanner) as ImageView
        mThematicManage = findView(R.id.id_thematic_manage) as LinearLayout
        mThematicManageCount = findView(R.id.id_own_frag_thematic_manage_count) as TextView
        mConsultManage = findView(R.id.id_consult_manage) as LinearLayout
        mConsultManageCount = findView(R.id.id_own_frag_consult_manage_count) as TextView

        // Every tappable view reports to this fragment, and onClick tells them apart by view id.
        mUserIcon.setOnClickListener(this)
        mVipRenew.setOnClickListener(this)
        mUserForPayment.setOnClickListener(this)
        mUserHaveBuy.setOnClickListener(this)
        mUserrefund.setOnClickListener(this)
        mUserOrder.setOnClickListener(this)
        mCourseManage.setOnClickListener(this)
        mUserCollect.setOnClickListener(this)
        mPlayRecord.setOnClickListener(this)
        mUserMessage.setOnClickListener(this)
        mVipCenter.setOnClickListener(this)
        mZytService.setOnClickListener(this)
        mUserSetting.setOnClickListener(this)
        mUserCoupon.setOnClickListener(this)
        mUserFreeVideo.setOnClickListener(this)
        mUserFreeVideo.setOnClickListener(this)
        mUserEbook.setOnClickListener(this)
        mQrCodeScanner.setOnClickListener(this)
        mThematicManage.setOnClickListener(this)
        mConsultManage.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, for example after leaving ZytOrderAct, so the
        // counters can pick up changes made there.
        getMyPageInfo()
    }

    /**
     * Most branches start their activity only when checkLoginAndLogin returns true. The coupon
     * toast and the message, service, settings and scanner entries skip that check.
     */
    override fun onClick(v: View) {
        val user = ZytUserHelper
        val UI = ZytUIHelper
        when (v.id) {
            R.id.id_own_frag_pic -> {
                // 用户头像
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytUpdateUserAct::class.java)
            }

            R.id.id_own_frag_for_payment -> {
                // 待支付
                if (user.checkLoginAndLogin(requireContext())) {
                    val bundle = Bundle()
                    // Only the pending-payment tile passes a "currentItem" of 1. The purchased,
                    // refunded and order tiles start ZytOrderAct with no bundle.
                    bundle.putInt("currentItem", 1)
                    UI.start(requireContext(), ZytOrderAct::class.java, bundle)
                }
            }

            R.id.id_own_frag_have_buy -> {
                // 已购买
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytOrderAct::class.java)
            }

            R.id.id_own_frag_refund -> {
                // 已退款
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytOrderAct::class.java)
            }

            // This tile opens no page; it only shows a short toast.
            R.id.id_own_frag_coupon -> {
                // 我的卡券
                ZytHelper.toastShort("正在开发中，请耐心等候...")
            }

            R.id.id_own_frag_order -> {
                // 我的订单
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytOrderAct::class.java)
            }

            R.id.id_own_frag_collect -> {
                // 我的收藏
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytMyCollectAct::class.java)
            }

            R.id.id_own_frag_play_record -> {
                // 播放记录
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytPlayRecordAct::class.java)
            }

            R.id.id_own_frag_my_message -> {
                // 通知消息
                UI.start(requireContext(), ZytInformationAct::class.java)
            }

            R.id.id_consult_manage -> {
                // 名医问诊
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytConsultManageAct::class.java)
            }

            R.id.id_own_frag_vip_center -> {
                // VIP 中心
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytMemberAct::class.java)
            }

            // Same target and login check as the VIP center tile above.
            R.id.id_own_frag_right_renew -> {

                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytMemberAct::class.java)
            }

            R.id.id_own_frag_service -> {
                // 客服
                UI.start(requireContext(), ZytServiceAct::class.java)
            }

            R.id.id_own_frag_setting -> {
                // 系统设置
               UI.start(requireContext(), ZytSettingAct::class.java)
            }

            R.id.id_own_frag_ebook -> {
                // 我的电子书
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytMyEBookAct::class.java)
            }

            R.id.id_own_frag_free_video -> {
                // 我的免费视频
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytFreeVideoAct::class.java)
            }

            R.id.id_own_frag_scanner -> {
                // 二维码扫码
                ZytPersUtil.reqPermission(requireActivity(), Manifest.permission.CAMERA, 1003, object : ZytPersUtil.ReqPermissionListener {
                    override fun hasPermission() {
                        UI.start(requireContext(), ZytScanerAct::class.java)
                    }

                    override fun noPermission() {
                        UI.start(requireContext(), ZytScanerAct::class.java)
                    }
                })
            }

            R.id.id_own_frag_course_manage -> {
                // 课程管理
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytCourseManageAct::class.java)
            }
            R.id.id_thematic_manage -> {
                // 专题管理
                if (user.checkLoginAndLogin(requireContext())) UI.start(requireContext(), ZytThematicManageAct::class.java)
            }
        }
    }

    companion object {
        /**
         * Used as the log tag and matched against the content of title bar events in dealEvent.
         */
        const val TAG = "ZytOwnFrag"
    }

    /**
     * An event bus subscriber with no thread mode given, so greenrobot EventBus calls it on the
     * thread that posted the event. Event types other than the three below are ignored.
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_login_in" -> {
                // 登录成功，更新用户头像等
                updateUserInfo()
            }
            "event_login_out" -> {
                // 退出登录，更新用户状态显示
                updateUserInfo()
            }
            "event_titlebar_update" -> {
                // 更新标题栏的时候需要校验是否是本页面，否则就直接退出
                val tag = even.content as String
                // The event content must be a String, since the cast throws otherwise. The title
                // bar is hidden only when that String equals TAG.
                if (TAG == tag) setTitlebar()
            }
        }
    }

    override fun onStart() {
        ZytLog.d(TAG, "----onStart")
        super.onStart()
        // Registration starts here in onStart, and the only unregister call is in onDestroy.
        ZytEvenBus.register(this)
    }

    override fun onStop() {
        ZytLog.d(TAG, "----onStop")
        super.onStop()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops event delivery before the fragment is torn
        // down.
        ZytEvenBus.unregister(this)
        super.onDestroy()
        ZytLog.d(TAG, "----onDestroy")
    }
}
