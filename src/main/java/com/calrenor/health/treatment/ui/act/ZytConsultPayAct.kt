/*
 * Pays for a consultation: it loads the consult's payment detail, lets the user pick a payment
 * channel and starts payment through ZytPayUitl. The intent's extras give the consult id, an entry
 * tag and, for tag "2", an existing order number. On pay, tags "1" and "3" first create an order
 * and pay its returned number, while tag "2" pays the passed order directly. The activity listens
 * on the event bus from onStart, and on a successful pay result it broadcasts the entry tag and
 * closes.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.entity.ZytOrderNo
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPayUitl
import com.calrenor.health.treatment.util.ZytString

import org.greenrobot.eventbus.Subscribe

class ZytConsultPayAct : ZytBaseAct() {
    private lateinit var tv_consult_content: TextView
    private lateinit var iv_experts_head: ZytRoundImage
    private lateinit var tv_experts_name: TextView
    private lateinit var tv_experts_type: TextView
    private lateinit var tv_experts_position: TextView
    private lateinit var tv_good_at_field: TextView
    private lateinit var tv_pay_price: TextView
    private lateinit var tv_bottom_pay_price: TextView
    private lateinit var btn_pay: TextView
    private lateinit var btn_select_wx: ConstraintLayout
    private lateinit var btn_select_alipay: ConstraintLayout
    private lateinit var tv_reply_time_desc: TextView
    /**
     * Payment channel code passed to ZytPayUitl: "2" when the id_payment_wx_cl row is selected,
     * "1" for the id_payment_zfb_cl row; it starts at "2".
     */
    private var payType: String = "2"
    private var mConsultId: String = ""
    /**
     * Entry tag from the intent; it decides how the pay button gets an order number and is sent
     * back with the success event.
     */
    private var mPageTag: String = "1"
    private var mOrderNumber: String = ""

    init {
        setHasPageHelper(true)
        setHasTitlebar(true)
    }

    override fun initView() {
        val bundle = intent.extras
        // All extras are read only when consult_id is present; otherwise the consult id stays
        // empty and the tag stays "1".
        if (bundle != null && bundle.containsKey("consult_id")) {
            mConsultId = bundle.getString("consult_id", "")
            mPageTag = bundle.getString("enter_pay_tag", "1")
            if ("2" == mPageTag) {
                mOrderNumber = bundle.getString("orderNumber", "")
            }
        }
        tv_consult_content = findViewById(R.id.tv_consult_content)
        iv_experts_head = findViewById(R.id.iv_experts_head)
        tv_experts_name = findViewById(R.id.tv_experts_name)
        tv_experts_type = findViewById(R.id.tv_experts_type)
        tv_experts_position = findViewById(R.id.tv_experts_position)
        tv_good_at_field = findViewById(R.id.tv_good_at_field)
        tv_pay_price = findViewById(R.id.tv_pay_price)
        btn_select_wx = findViewById(R.id.id_payment_wx_cl)
        btn_select_alipay = findViewById(R.id.id_payment_zfb_cl)
        tv_bottom_pay_price = findViewById(R.id.tv_bottom_pay_price)
        btn_pay = findViewById(R.id.btn_pay)
        tv_reply_time_desc = findViewById(R.id.tv_reply_time_desc)
        btn_select_wx.setOnClickListener(this)
        btn_select_alipay.setOnClickListener(this)
        btn_pay.setOnClickListener(this)
        // The default channel and the selected row are set together so the highlighted row matches
        // payType; click keeps the same pairing.
        payType = "2"
        btn_select_wx.setSelected(true)
        btn_select_alipay.setSelected(false)
    }

    override fun click(v: View): Boolean {
        when (v.getId()) {

            R.id.id_payment_wx_cl -> {
                payType = "2"
                btn_select_wx.setSelected(true)
                btn_select_alipay.setSelected(false)
            }
            R.id.id_payment_zfb_cl -> {
                payType = "1"
                btn_select_wx.setSelected(false)
                btn_select_alipay.setSelected(true)
            }

            R.id.btn_pay -> {
                // Any tag other than "1", "2" or "3" makes the pay button do nothing.
                when (mPageTag) {
                    "1" -> addUserOrder()
                    "2" -> if (mOrderNumber.isNotEmpty()) {
                        ZytPayUitl.toPay(this, mOrderNumber, payType)
                    } else {
                        ZytHelper.toastShort("订单编号为空，不能支付")
                    }
                    "3" -> addUserOrder()
                }
            }
        }
        return false
    }


    override fun loadData() {
        getQAPayDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_consult_pay_act)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Listens for pay results from here until onDestroy.
        ZytEvenBus.register(this)

    }

    private fun getQAPayDetail() {
        mPageHelper.showLoadingView()
        // The loading view stays until the detail request answers. Success switches to the content
        // view, and empty or fail switch to the empty view.
        ZytApi.getQAPayDetail(
            mConsultId,
            object : IZytApiResp<ZytConsultOrder> {
                // Content and head image are required; name, title, expertise and reply time are
                // set only when present, so a null leaves the layout's text as it is.
                override fun success(data: ZytConsultOrder) {
                    mPageHelper.showContentView()
                    tv_consult_content.text = data.qaContent!!
                    ZytImage.loadImage(mContext, data.headImage!!, iv_experts_head)
                    data.teacherName?.let {
                        tv_experts_name.text = ZytString.formatTeacherName(it)
                    }
                    data.teacherTitle?.let {
                        tv_experts_position.text = it
                    }
                    data.teacherExpertise?.let {
                        tv_good_at_field.text = it
                    }
                    val price = data.price
                    // A missing price shows "¥0.00"; otherwise the server string is prefixed
                    // unchanged, e.g. "30.00" becomes "¥30.00" and "30" becomes "¥30".
                    if (price.isNullOrEmpty()) {
                        tv_pay_price.text = "¥0.00"
                        tv_bottom_pay_price.text = "¥0.00"
                    } else {
                        tv_pay_price.text = "¥" + price
                        tv_bottom_pay_price.text = "¥" + price
                    }
                    data.replyTimeDesc?.let {
                        tv_reply_time_desc.text = it
                    }
                }

                override fun empty(msg: String) {
                    mPageHelper.showEmptyView()
                    ZytHelper.toastShort(msg)
                }

                // A failure shows the empty view plus the exception message, whereas
                // addUserOrder's failures only toast and leave the page as it is.
                override fun fail(t: Throwable) {
                    mPageHelper.showEmptyView()
                    ZytHelper.toastShort(t.message.toString())
                }

                override fun onFinally() {
                }
            })
    }

    private fun addUserOrder() {
        // Apart from the consult id, the arguments are a fixed type code and empty strings; the
        // response only supplies an order number to pay.
        ZytApi.addOrder(
            mConsultId,
            "17",
            "",
            "",
            "",
            "",
            "",
            object : IZytApiResp<ZytOrderNo> {
                override fun success(data: ZytOrderNo) {
                    // payType is read when the order comes back, so a channel switched while the
                    // request is pending is the one used.
                    ZytPayUitl.toPay(this@ZytConsultPayAct, data.orderNumber,payType)
                }

                override fun empty(msg: String) {
                    ZytHelper.toastShort(msg)
                }

                override fun fail(t: Throwable) {
                    ZytHelper.toastShort(t.message.toString())
                }

                override fun onFinally() {
                }
            })
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("支付")
    }

    @Subscribe
    fun dealEvent(`even`: ZytEven) {
        when (`even`.evenType) {
            "event_pay_result" -> {
                // content is cast to String; results other than "pay_success" leave the page open.
                when (`even`.content as String) {
                    "pay_success" -> {
                        ZytLog.d("ZytBaseAct", "支付成功,关闭支付页面")
                        // The close-or-refresh event carries mPageTag so subscribers can tell
                        // which entry path the payment came from; it is posted before finish.
                        ZytEvenBus.post(
                            ZytEven(
                                "event_pay_success_close_or_refresh_page",
                                mPageTag
                            )
                        )
                        finish()
                    }
                }
            }
        }
    }
}
