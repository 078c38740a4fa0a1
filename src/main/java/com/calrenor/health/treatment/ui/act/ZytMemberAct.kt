/*
 * Shows a membership purchase screen: it fetches a membership bundle for the tab chosen in the
 * title bar, fills in the member card, the user info, the package list and the price area, and
 * opens the order screen for the chosen package. The title bar tabs set packType, and each request
 * sends its result to the same mApiResp callback. On success the callback stores zytMember and
 * renders the first package through loadMember. Tapping a package renders that index instead, and
 * memberActivity keeps the shown package for the buy button.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytMember
import com.calrenor.health.treatment.entity.ZytMemberActivity
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytMemberActivityAdapter
import com.calrenor.health.treatment.ui.adapter.ZytMemberIconAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.StatusBarUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytString

import java.util.ArrayList

class ZytMemberAct : ZytBaseAct() {
    private lateinit var tv_vip_discounts: TextView
    private lateinit var oldPrice: TextView
    private lateinit var newPrice: TextView
    private lateinit var savingMoney: TextView
    private lateinit var packageRecycle: RecyclerView
    private lateinit var iconRecycle: RecyclerView
    /**
     * The icon adapter is created with the activity. Its data is replaced whenever a package is
     * rendered.
     */
    private var zytMemberIconAdapter = ZytMemberIconAdapter()
    private lateinit var zytMemberActivityAdapter: ZytMemberActivityAdapter
    /**
     * This list object is handed to zytMemberActivityAdapter. Refills are done in place with clear
     * and addAll, so the adapter keeps the same list and only needs a notify.
     */
    private var memberActDataList: ArrayList<ZytMemberActivity> = ArrayList()
    private lateinit var mBuyNow: TextView
    private lateinit var memberVipImg: ImageView
    private lateinit var userName: TextView
    private lateinit var headImg: ImageView
    private lateinit var menberValidity: TextView
    private lateinit var menberFlag: TextView
    /**
     * Set only in mApiResp.success. loadMember reads it, so it must not run before the first
     * successful response.
     */
    private lateinit var zytMember: ZytMember
    /**
     * The package now on screen. It stays null until a response with at least one package has been
     * rendered, and while it is null the buy click does nothing.
     */
    private var memberActivity: ZytMemberActivity? = null
    override fun initView() {
        tv_vip_discounts = findViewById(R.id.tv_vip_discounts)
        memberVipImg = findViewById(R.id.id_member_vip_img)
        iconRecycle = findViewById(R.id.id_member_icon_recycle)
        packageRecycle = findViewById(R.id.id_member_activity_recycle)
        savingMoney = findViewById(R.id.id_open_vip_discounts_hint)
        newPrice = findViewById(R.id.id_member_new_price)
        oldPrice = findViewById(R.id.id_member_old_price)
        userName = findViewById(R.id.id_member_name)
        headImg = findViewById(R.id.id_member_head_img)
        mBuyNow = findViewById(R.id.id_member_buy)
        menberValidity = findViewById(R.id.id_member_validity)
        menberFlag = findViewById(R.id.id_member_flag)
        mBuyNow.setOnClickListener(this)
        iconRecycle.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        iconRecycle.setAdapter(zytMemberIconAdapter)
        zytMemberActivityAdapter = ZytMemberActivityAdapter(memberActDataList)
        packageRecycle.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        packageRecycle.setAdapter(zytMemberActivityAdapter)
        // A child tap inside a package item re-renders the whole screen for that item's adapter
        // index.
        zytMemberActivityAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                loadMember(i)
            }
        })

        // Strikes through the original price shown beside the discounted one.
        ZytString!!.setTextViewStrikeline(oldPrice);
    }

    override fun loadData() {
        // Uses the starting packType "2", which matches the video tab that setTitlebar marks as
        // selected.
        ZytApi!!.getMember(packType, mApiResp);
    }

    /**
     * One callback serves the first load and every tab switch. Each success replaces zytMember and
     * goes back to package 0.
     */
    val mApiResp = object : IZytApiResp<ZytMember> {
        override fun success(data: ZytMember) {
            zytMember = data
            loadMember(0)
        }

        override fun empty(msg: String) {
            ZytHelper!!.toastShort(msg)

        }

        override fun fail(t: Throwable) {
            ZytHelper!!.toastShort(t.message.toString())
        }

        override fun onFinally() {
        }
    }

    /**
     * position indexes zytMember.memberActivityList, for example 0 after a fetch or the tapped
     * index. The member card is always filled. The rest is only filled when the list has items.
     */
    fun loadMember(position: Int) {
        //会员卡区域
        if (zytMember.memberInfo.memberName.isNullOrEmpty()) {
            //未开通会员
            menberFlag.text = "未开通会员"
            menberValidity.text = mContext.getResources().getString(R.string.str_open_vip_video)
        } else {
            menberFlag.text = zytMember.memberInfo.memberName
            menberValidity.text = "有效期：" + zytMember.memberInfo.memberEndTime
        }

        // With an empty package list, the user info, the prices, the icons and the buy button keep
        // what they showed before.
        if (zytMember.memberActivityList.isNotEmpty()) {
            //用户信息
            userName.setText(zytMember.memberInfo.userName)
            ZytImage!!.loadImage(
                this,
                zytMember.memberInfo.userImage.toString(),
                headImg,
                R.drawable.ic_head_default
            )

            //背景图
            ZytImage!!.loadImageForBitmap(
                this,
                zytMember.memberActivityList.get(position)!!.adImg.toString(),
                memberVipImg,
                18
            );


            //会员权益
            zytMemberIconAdapter.setNewData(zytMember.memberActivityList.get(position)!!.iconList)
            zytMemberIconAdapter.notifyDataSetChanged()

            //套餐
            memberActDataList.clear()
            memberActDataList.addAll(zytMember.memberActivityList)
            zytMemberActivityAdapter.notifyDataSetChanged();
            savingMoney.setText("开通会员预计可省" + zytMember!!.memberActivityList.get(position)!!.savingMoney + "元")
            tv_vip_discounts.setText("开通年费VIP视频会员预计可省" + zytMember!!.memberActivityList.get(position)!!.savingMoney + "元")
            newPrice.setText("¥" + zytMember!!.memberActivityList.get(position)!!.activityPrice)
            oldPrice.setText("¥" + zytMember!!.memberActivityList.get(position)!!.oldPrice)
            // Passes the chosen index to the package adapter after the list has been refreshed.
            zytMemberActivityAdapter.setPosition(position)
            memberActivity = zytMember.memberActivityList.get(position);
            // buyFlag "1" leaves the button unselected with the buy text. Any other value, for
            // example "0", marks it selected, and click then only shows the already-bought toast.
            if (zytMember!!.memberActivityList.get(position)!!.buyFlag == "1") {
                mBuyNow.isSelected = false
                mBuyNow.text = "立即购买"
            } else {
                mBuyNow.isSelected = true
                mBuyNow.text = "已购买"
            }
        }
    }

    private lateinit var mVipVideo: TextView
    private lateinit var mVipRead: TextView
    /**
     * Sent to getMember. It is "2" while the video tab is selected and "3" while the read tab is
     * selected.
     */
    private var packType = "2"

    /**
     * A tab tap only sends a request when that tab was not already selected, so tapping the active
     * tab twice does not fetch again. Both tabs' states are flipped together.
     */
    override fun click(v: View): Boolean {
        if (v == mVipVideo) {
            if (!mVipVideo.isSelected) {
                mVipVideo.setSelected(true)
                mVipRead.setSelected(false)
                packType = "2"
                ZytApi!!.getMember(packType, mApiResp);
            }
        } else if (v == mVipRead) {
            if (!mVipRead.isSelected) {
                mVipVideo.setSelected(false)
                mVipRead.setSelected(true)
                packType = "3"
                ZytApi!!.getMember(packType, mApiResp);

            }
        } else if (v == mBuyNow) {

            //立即购买
            if (mBuyNow.isSelected) {
                ZytHelper!!.toastShort("您已购买该会员套餐")
                return true
            }

            memberActivity?.let {
                // Packs the shown package's id, name, old price and activity price into the order
                // intent, with a fixed "12" and blanks for the other fields.
                var orderData = ZytOrderIntent(
                    it.memberActivityId,
                    "12",
                    "", it.packName,
                    it.oldPrice,
                    it.activityPrice,
                    "",
                    "", "",
                    ""
                );
                var bundle = Bundle()
                // The order screen gets the intent under the key "order_data".
                bundle.putSerializable("order_data", orderData);
                ZytUIHelper!!.start(this, ZytSubmitOrderAct::class.java, bundle);
            }
        }
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the layout here. initView's findViewById calls need these views.
        setView(R.layout.layout_member_act)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // The status bar color and the dark-icon setting are only applied above KITKAT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorBlack_3), 0)
            StatusBarUtil.StatusBarLightMode(this, false)
        }
    }

    override fun setTitlebar() {
        super.setTitlebar()
        showTitlebar()
        getTitlebar()!!.setBgColor(ZytRes!!.getColor(R.color.colorBlack_3D))
        getTitlebar()!!.setLeftVisibility(View.VISIBLE)
        getTitlebar()!!.setLeftIcon(R.drawable.back_white)
        getTitlebar()!!.setRightVisibility(View.INVISIBLE)
        getTitlebar()!!.setCenterListener(this)
        getTitlebar()!!.setCenterCusView(R.layout.layout_titlebar_vip)
        // The tab views exist only inside this custom title bar view. click compares against these
        // fields, so they must be set before any click arrives.
        mVipVideo = getTitlebar()!!.findViewById(R.id.id_titlebar_vip_video) as TextView
        mVipRead = getTitlebar()!!.findViewById(R.id.id_titlebar_vip_read) as TextView
        mVipVideo.setSelected(true)
        mVipRead.setSelected(false)
        mVipRead.setOnClickListener(this)
        mVipVideo.setOnClickListener(this)
    }
}
