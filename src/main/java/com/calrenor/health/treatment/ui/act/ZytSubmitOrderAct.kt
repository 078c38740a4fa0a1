/*
 * Shows a checkout screen for either a new purchase (ZytOrderIntent) or an existing order
 * (ZytOrder), passed in the "order_data" extra, and hands payment to ZytPayUitl. loadData fills
 * the product block. For type "2" it also shows the address, count, note and delivery blocks, and
 * it fetches addresses through mLocationApiResp. Tapping pay either creates an order through
 * createOrder and mPayApiResp, which stores the returned number and starts payment, or reuses an
 * existing number. Count, note and address changes clear mOrderNumber, and mOrderPending blocks a
 * second create while one is running. Event-bus messages reload addresses, apply a chosen address,
 * and close the page on a success or unrecognised pay result.
 */
package com.calrenor.health.treatment.ui.act

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytDeliveryAddress
import com.calrenor.health.treatment.entity.ZytOrder
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.entity.ZytOrderNo
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPayUitl
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytString
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

/**
 * 提交订单页面
 */
class ZytSubmitOrderAct : ZytBaseAct() {

    /**
     * Set only when the extra is a ZytOrderIntent. createOrder and the count buttons read it, and
     * click takes the create-order path only while mZytOrder is null.
     */
    private var mOrderData: ZytOrderIntent? = null
    /**
     * Address sent with a type "2" order. It is set from the default entry of the fetched list or
     * from a "locationData" event; while it is null, createOrder refuses type "2" with a message.
     */
    private var mDeliveryAddress: ZytDeliveryAddress? = null
    private var mZytOrder: ZytOrder? = null
    /**
     * Pay type passed as a string to ZytPayUitl. It is 2 while the wx row is checked (the starting
     * state set in initView) and 1 while the zfb row is checked.
     */
    private var mPayType = 2
    /**
     * Starts at 1 and the sub button only decrements above 1, so it never drops below 1.
     */
    private var mBuyCount: Int = 1
    /**
     * Number of the last order created on this page. When it is empty, the next pay tap creates a
     * new order; otherwise that tap pays this number again.
     */
    private var mOrderNumber: String? = null
    /**
     * Set just before each addOrder request and cleared in mPayApiResp.onFinally, so only one
     * create request is in flight at a time.
     */
    private var mOrderPending = false

    //收货地址模块
    private lateinit var mOrderAdressView: View
    private lateinit var mOrderAdress: View
    private lateinit var mOrderAdressChooseTv: View
    private lateinit var mOrderAdressTv: TextView//地址
    private lateinit var mDefaultAddressTag: ImageView//默认标记
    private lateinit var mOrderConsigneePhoneTv: TextView//电话
    private lateinit var mOrderConsigneeNameTv: TextView//收件人

    //商品信息模块
    private lateinit var mOrderPicIv: ImageView//商品图片
    private lateinit var mOrderTitleTv: TextView//标题
    private lateinit var mSalePriceTv: TextView//售价
    private lateinit var mOriginPriceTv: TextView//原价
    private lateinit var mBuyerNoteView: View//买家备注
    private lateinit var mBuyerNoteEt: EditText//备注内容

    //商品数量模块
    private lateinit var mBuyCountView: View
    private lateinit var mBuyCountSubTv: TextView//减
    private lateinit var mBuyCountTv: TextView//数量
    private lateinit var mBuyCountAddTv: TextView//加

    //快递模块
    private lateinit var mDeliveryView: View
    private lateinit var mDeliveryTv: TextView//快递方式

    //支付相关
    private lateinit var mNeedPayPriceTv: TextView//还需支付：
    private lateinit var mPaymentView: View
    private lateinit var mWxPayView: View//微信支付
    private lateinit var mWxCheck: ImageView
    private lateinit var mZfbPayView: View//支付宝
    private lateinit var mZfbCheck: ImageView
    private lateinit var mConfirmPay: TextView//确认付款

    /**
     * Handles the create-order response for every branch of createOrder.
     */
    private val mPayApiResp = object : IZytApiResp<ZytOrderNo> {
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            // Failures are printed and shown to the user as a short message.
            t.printStackTrace()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun success(data: ZytOrderNo) {
            // Storing the number before paying lets a later tap, for example after a cancelled
            // payment, pay the same order without creating a new one.
            mOrderNumber = data.orderNumber
            ZytPayUitl.toPay(this@ZytSubmitOrderAct, data.orderNumber, mPayType.toString())
        }

        // The pay button is re-enabled right after the tap. Clearing the pending flag here lets a
        // later tap create an order again once this request finishes.
        override fun onFinally() {
            mOrderPending = false
        }

    }

    //地址响应回调
    private val mLocationApiResp = object : IZytApiResp<List<ZytDeliveryAddress>> {
        // An empty response hides the address block and shows the choose-address prompt, the same
        // as an empty list in success.
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            mOrderAdress.visibility = View.GONE
            mOrderAdressChooseTv.visibility = View.VISIBLE
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        @SuppressLint("SetTextI18n")
        override fun success(data: List<ZytDeliveryAddress>) {
            // The first entry whose defaultFlag is "1" becomes the delivery address. For a list of
            // three with only the second flagged, the second is shown. If none is flagged, the
            // address is cleared and the choose prompt is shown even though addresses exist.
            if (data.isEmpty()) {
                mOrderAdress.visibility = View.GONE
                mOrderAdressChooseTv.visibility = View.VISIBLE

            } else {
                var sign = false
                //检索默认地址
                for (item in data) {
                    if (item.defaultFlag == "1") {
                        mDefaultAddressTag.visibility = View.VISIBLE
                        mOrderAdress.visibility = View.VISIBLE
                        mOrderAdressChooseTv.visibility = View.GONE

                        mOrderConsigneeNameTv.text = item.name
                        mOrderConsigneePhoneTv.text = item.phone
                        mOrderAdressTv.text = item.area + item.address
                        mDeliveryAddress = item
                        // A different address must lead to a new order, so the cached number is
                        // dropped.
                        mOrderNumber = null
                        sign = true
                        break
                    }
                }
                //没查到默认地址
                if (!sign) {
                    mDeliveryAddress = null
                    mOrderNumber = null
                    mOrderAdress.visibility = View.GONE
                    mOrderAdressChooseTv.visibility = View.VISIBLE
                }
            }
        }

        override fun onFinally() {
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_submit_order_act)
        ZytLog.e("pay_track","ZytSubmitOrderAct-onCreate")
    }

    /**
     * Binds every view used later and registers the activity as the click listener for the ids
     * handled in click.
     */
    override fun initView() {
        mOrderAdressView = findViewById(R.id.id_submit_order_address_layout)
        mOrderAdress = findViewById(R.id.id_submit_order_address)
        mOrderAdressChooseTv = findViewById(R.id.id_submit_order_address_choose)
        mOrderAdressTv = findViewById(R.id.id_order_location)
        mDefaultAddressTag = findViewById(R.id.id_order_default)
        mOrderConsigneePhoneTv = findViewById(R.id.id_order_phone)
        mOrderConsigneeNameTv = findViewById(R.id.id_order_name)

        mOrderPicIv = findViewById(R.id.id_submit_order_pic)
        mOrderTitleTv = findViewById(R.id.id_submit_order_title)
        mSalePriceTv = findViewById(R.id.id_submit_order_sale_price)
        mOriginPriceTv = findViewById(R.id.id_submit_order_origin_price)
        mBuyerNoteView = findViewById(R.id.id_submit_order_buyer_note_layout)
        mBuyerNoteEt = findViewById(R.id.id_submit_order_buyer_note)
        // Any edit to the note clears the cached order number, so the next pay tap creates an
        // order carrying the new note.
        mBuyerNoteEt.doAfterTextChanged { mOrderNumber = null }
        mBuyCountView = findViewById(R.id.id_submit_order_buy_count_layout)
        mBuyCountAddTv = findViewById(R.id.id_submit_order_buy_count_add)
        mBuyCountSubTv = findViewById(R.id.id_submit_order_buy_count_sub)
        mBuyCountTv = findViewById(R.id.id_submit_order_buy_count)
        mDeliveryView = findViewById(R.id.id_submit_order_delivery)
        mDeliveryTv = findViewById(R.id.id_submit_order_delivery_type)
        mNeedPayPriceTv = findViewById(R.id.id_submit_order_need_pay)
        mPaymentView = findViewById(R.id.id_submit_order_payment)
        mWxPayView = findViewById(R.id.id_payment_wx_cl)
        mWxCheck = findViewById(R.id.id_payment_wx_status_img)
        mZfbPayView = findViewById(R.id.id_payment_zfb_cl)
        mZfbCheck = findViewById(R.id.id_payment_zfb_status_img)
        mConfirmPay = findViewById(R.id.id_submit_order_go_pay)

        // The wx row starts checked, matching mPayType's initial value of 2.
        mWxCheck.isSelected = true
        mZfbCheck.isSelected = false

        mWxPayView.setOnClickListener(this)
        mZfbPayView.setOnClickListener(this)
        mConfirmPay.setOnClickListener(this)
        mOrderAdressView.setOnClickListener(this)
        mBuyCountAddTv.setOnClickListener(this)
        mBuyCountSubTv.setOnClickListener(this)

    }

    /**
     * Chooses the page mode from the runtime type of "order_data". A missing bundle shows a
     * message and finishes, and an extra of any other type leaves both order fields null.
     */
    override fun loadData() {
        val bundle = intent.extras
        if (null != bundle) {
            val serializable = bundle.getSerializable("order_data")
            val b = serializable is ZytOrderIntent
            if (b) {
                mOrderData = serializable as ZytOrderIntent?
                if (null == mOrderData) {
                    ZytHelper.toastLong("您要购买内容不存在！")
                    finish()
                }
                val orderData = mOrderData!!
                // Type "12" shows a bundled drawable instead of loading imgUrl.
                if (orderData.type == "12") {
                    mOrderPicIv.setImageDrawable(ZytRes.getDrawble(R.drawable.img_bojin_member))
                } else {
                    orderData.imgUrl?.let { mOrderPicIv.let { v -> ZytImage.loadImage(this, it, v, R.drawable.ic_default_img) } }
                }
                orderData.name?.let { mOrderTitleTv.text = it }
                if (orderData.originPrice.isNullOrEmpty()) {
                    mOriginPriceTv.text = ""
                } else {
                    orderData.originPrice?.let {
                        // The strikethrough covers the currency sign and the digits. For
                        // originPrice "99", the text is "原价：￥99", and the span runs from 3 to
                        // 99.length + 4 = 6, which covers "￥99" and leaves the three-character
                        // label plain.
                        mOriginPriceTv.text = ZytString.Span.create()
                                .build("原价：￥$it")
                                .setStrikethroughSpan(3, it.length + 4).get()
                    }
                }
                orderData.salePrice?.let {
                    mSalePriceTv.text = "￥$it"
                    // The amount due starts as the unit price, matching the starting count of 1.
                    mNeedPayPriceTv.text = "￥$it"
                }

                // Only type "2" shows the address, note, count and delivery blocks. The address
                // details stay hidden until loadLocation's response decides what to show.
                if (orderData.type == "2") {
                    mOrderAdressView.visibility = View.VISIBLE
                    mOrderAdress.visibility = View.GONE
                    mBuyerNoteView.visibility = View.VISIBLE
                    mBuyCountView.visibility = View.VISIBLE
                    mDeliveryView.visibility = View.VISIBLE
                    getTitlebar().setCenterTitle("确认订单")
                    mBuyCountTv.text = mBuyCount.toString()
                    // A deliveryType of "0" shows the free-shipping text; any other value shows
                    // the fee. The fee is displayed only and is not part of the computed total.
                    mDeliveryTv.text = if (orderData.deliveryType == "0") "免邮" else "快递 ¥${orderData.deliveryFee}"
                    loadLocation()
                }
                mOrderAdressView.setOnClickListener(this)

            } else {
                // An existing order needs no create call, because the pay tap uses its own
                // orderNumber.
                val b2 = serializable is ZytOrder
                if (b2) {
                    mZytOrder = serializable as ZytOrder?
                    if (null == mZytOrder) {
                        ZytHelper.toastLong("订单不存在！")
                        finish()
                    }
                    val zytOrder = mZytOrder!!
                    zytOrder.imageUrl?.let { ZytImage.loadImage(this, it, mOrderPicIv) }
                    zytOrder.title?.let { mOrderTitleTv.text = it }
                    if (zytOrder.oldPrice.isNullOrEmpty()) {
                        mOriginPriceTv.text = ""
                    } else {
                        zytOrder.oldPrice?.let {
                            mOriginPriceTv.text =
                                ZytString.Span.create()
                                    .build("原价：￥$it")
                                    .setStrikethroughSpan(3, it.length + 4).get()
                        }
                    }
                    zytOrder.price?.let {
                        mSalePriceTv.text = "￥$it"
                        mNeedPayPriceTv.text = "￥$it"
                    }
                }
            }

        } else {
            ZytHelper.toastLong("您要购买内容不存在！")
            finish()
        }

    }

    /**
     * Hides the right-hand title-bar action and sets the default title; the type "2" path in
     * loadData sets its own title.
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.GONE)
        getTitlebar().setCenterTitle("安全支付")
    }

    /**
     * Dispatches taps by view id and always returns false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
        //确认支付
            R.id.id_submit_order_go_pay -> {
                // The button is re-enabled at the end of this same call, while createOrder's
                // request is still running, so mOrderPending is what prevents a duplicate create.
                v.isEnabled = false
                // Nothing is submitted when the login check returns false; the button is still
                // re-enabled below.
                if (ZytUserHelper.checkLoginAndLogin(this)) {
                    val zytOrder = mZytOrder
                    when (zytOrder) {
                        null -> {
                          // A filled mOrderNumber means an order was already created on an earlier
                          // tap, so a retry pays that same order instead of creating another one.
                          // A change of count, address or note clears it, for a new order.
                          if (TextUtils.isEmpty(mOrderNumber)){
                              if (!mOrderPending) createOrder()
                          }else{
                              ZytPayUitl.toPay(this, mOrderNumber!!, mPayType.toString())
                          }
                        }
                        else -> {
                            // An existing order without an orderNumber makes the tap do nothing.
                            zytOrder.orderNumber?.let {
                                ZytPayUitl.toPay(this, it, mPayType.toString())
                            }
                        }
                    }

                }
                v.isEnabled = true
            }

        //微信支付
            R.id.id_payment_wx_cl -> {
                // Tapping the row that is already checked changes nothing.
                if (!mWxCheck.isSelected) {
                    mPayType = 2
                    mWxCheck.isSelected = true
                    mZfbCheck.isSelected = false
                }
            }
        //支付宝支付
            R.id.id_payment_zfb_cl -> {
                if (!mZfbCheck.isSelected) {
                    mPayType = 1
                    mWxCheck.isSelected = false
                    mZfbCheck.isSelected = true
                }
            }

            //收货地址
            R.id.id_submit_order_address, R.id.id_submit_order_address_layout -> {
                // Opens ZytLocationAct with page_tag "1". The address picked there comes back as a
                // "locationData" event handled in dealEvent.
                val b = Bundle()
                b.putString("page_tag","1")
                ZytUIHelper.start(this, ZytLocationAct::class.java,b)
            }

            //购物车 增加数量
            R.id.id_submit_order_buy_count_add -> {
                // The count has no upper bound, and every increase invalidates the cached order
                // number.
                mBuyCount++
                mOrderNumber = null
                mBuyCountTv.text = mBuyCount.toString()
                mNeedPayPriceTv.text
                // The total is the count times the unit price in decimal arithmetic, and the delivery
                // fee is not added. For 2 units at "19.5" this shows "￥39.0". It needs mOrderData and
                // its salePrice to be non-null.
                val i = BigDecimal.valueOf(mOrderData!!.salePrice!!.toDouble()).multiply(BigDecimal(mBuyCount)).toPlainString()
                mNeedPayPriceTv.text = "￥$i"
            }
            //购物车 减少数量
            R.id.id_submit_order_buy_count_sub -> {
                // At a count of 1 the tap leaves the count unchanged and keeps the cached order
                // number, but still recomputes the total, for example "￥19.5" for a unit price of
                // "19.5".
                if (mBuyCount > 1) {
                    mBuyCount--
                    mOrderNumber = null
                }
                mBuyCountTv.text = mBuyCount.toString()
                mNeedPayPriceTv.text
                // Uses the same count-times-unit-price formula as the add button and has the same
                // non-null requirement on mOrderData and its salePrice.
                val i = BigDecimal.valueOf(mOrderData!!.salePrice!!.toDouble()).multiply(BigDecimal(mBuyCount)).toPlainString()
                mNeedPayPriceTv.text = "￥$i"

            }
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // The activity receives events from onStart until it is unregistered in onDestroy.
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            //更新列表
            "locationListUpdate" -> {
                runOnUiThread {
                    // Both list-change events refetch addresses, so a deleted or edited default
                    // address is re-resolved through mLocationApiResp.
                    loadLocation()
                }
            }
            //更新列表
            "locationDelete" -> {
                runOnUiThread {
                    loadLocation()
                }

            }
            //选择地址后刷新页面
            "locationData" -> {
                // The event content is cast directly to an address; the chosen address replaces
                // the current one and drops the cached order number.
                val address = even.content as ZytDeliveryAddress
                mDeliveryAddress = address
                mOrderNumber = null
                address?.let {
                    mDefaultAddressTag.visibility = if (it.defaultFlag == "1") View.VISIBLE else View.GONE
                    mOrderAdress.visibility = View.VISIBLE
                    mOrderAdressChooseTv.visibility = View.GONE

                    mOrderConsigneeNameTv.text = it.name
                    mOrderConsigneePhoneTv.text = it.phone
                    mOrderAdressTv.text = it.area + it.address
                }

            }
            //支付结果回调
            "event_pay_result"->{
                // A success or unrecognised result closes the page. A failure or cancellation only
                // logs, so the user can tap pay again and reuse mOrderNumber.
                val str = even.content as String
                when(str){
                    "pay_success"->{
                        ZytLog.d("ZytBaseAct","支付成功")
                        finish()
                    }
                    "pay_fail"->{
                        ZytLog.d("ZytBaseAct","支付失败")
                    }
                    "pay_cancle"->{
                        ZytLog.d("ZytBaseAct","支付取消")
                    }
                    else->{
                        ZytLog.d("ZytBaseAct","支付状态未知")
                        finish()
                    }
                }
            }
        }

    }

    /**
     * 加载收货地址
     */
    private fun loadLocation() {
        // The response is handled by mLocationApiResp, which updates mDeliveryAddress and the
        // address views.
        ZytApi.getLocation(mLocationApiResp)
    }

    /**
     * 下单
     */
    private fun createOrder() {
        // Returns silently when the purchase data, id or type is missing. mOrderPending is set
        // only in the branches that actually send a request.
        val orderData = mOrderData ?: return
        val id = orderData.id ?: return
        val type = orderData.type ?: return
        when (type) {
            "4","5","11"-> {
                val videoId = orderData.videoId
                if (videoId != null) {
                    mOrderPending = true
                    ZytApi.addOrder(id, type, "", "", "", videoId, "", mPayApiResp)
                }
            }
            "8" -> {
                // Sends the same arguments as the branch above.
                val videoId = orderData.videoId
                if (videoId != null) {
                    mOrderPending = true
                    ZytApi.addOrder(id, type, "", "", "", videoId, "", mPayApiResp)
                }
            }
            "2" -> {
                // A missing address shows a message and returns before mOrderPending is set, so
                // the next tap can try again.
                val address = mDeliveryAddress
                if (address == null) {
                    ZytHelper.toastShort("您还未添加收货地址！")
                    return
                }
                val addressId = address.id
                // The count is read from the displayed text, which the add and sub buttons keep in
                // step with mBuyCount.
                val buyCount = mBuyCountTv.text.toString()
                val buyerNote = mBuyerNoteEt.text.toString()
                mOrderPending = true
                ZytApi.addOrder(id, type, addressId, buyCount, buyerNote, "", "", mPayApiResp)
            }//实物商品
            "12","14","16"->{
                // These types send only the id and type, with every other argument empty.
                mOrderPending = true
                ZytApi.addOrder(id, type,
                        "", "", "", "", "", mPayApiResp)
            }
            else -> {
                // Any other type sends its actId, and nothing is sent when actId is null.
                val actId = orderData.actId
                if (actId != null) {
                    mOrderPending = true
                    ZytApi.addOrder(id, type, "", "", "", "", actId, mPayApiResp)
                }
            }

        }

    }


    /**
     * Shows the same short message for every activity result, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

            ZytHelper.toastShort("支付结果回调了")

    }

}
