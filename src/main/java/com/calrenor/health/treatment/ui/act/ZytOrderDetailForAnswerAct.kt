/*
 * Shows the details of one online Q&A consult order and its actions. The order number comes from
 * the launch extras, ZytApi fetches the order, and dealData renders the state, expert, price and
 * action buttons. The fetched order is kept in mConsultOrder, which the click handler and the
 * dialog listener read, so every button action expects a successful load to have happened first.
 * The same orderStatus groups decide the button labels in dealData and the actions in click, so
 * the two mappings must stay in step. A successful cancel, delete or refund posts a list-refresh
 * event and closes the screen, and a pay-success event on the bus reloads the details.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytAffirmPop
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import org.greenrobot.eventbus.Subscribe

/**
 * 在线问答订单详情[ZytOrderDetailForAnswerAct]
 */
class ZytOrderDetailForAnswerAct : ZytBaseAct() {

    /**
     * 订单编号
     */
    private var mOrderNumber: String = ""

    /**
     * 咨询订单对象
     */
    private var mConsultOrder: ZytConsultOrder? = null

    //图文咨询的订单状态 1-待支付,2-咨询中,3-咨询完成
    private lateinit var tv_order_state: TextView
    private lateinit var tv_order_state_desc: TextView
    private lateinit var btn_enter_experts_detail: LinearLayout
    private lateinit var btn_cancel_order: TextView
    private lateinit var btn_confirm: TextView
    private lateinit var iv_experts_head: ZytRoundImage
    private lateinit var tv_experts_name: TextView
    private lateinit var tv_experts_type: TextView
    private lateinit var tv_experts_position: TextView
    private lateinit var tv_consult_name: TextView
    private lateinit var tv_price: TextView
    private lateinit var tv_consult_title: TextView
    private lateinit var tv_consult_content: TextView
    private lateinit var tv_order_num: TextView
    private lateinit var tv_order_create_time: TextView
    private lateinit var tv_bottom_pay_price: TextView

    /**
     * Set in the initializer, so both flags are already in place when onCreate runs.
     */
    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }

    /**
     * Shared by the cancel and delete dialogs and built lazily on first use. When the order has no
     * orderId, no request is sent but the dialog still closes. Both requests report to mApiResp.
     */
    private val mDialogListener: IZytDialogListener by lazy {
        object : IZytDialogListener {
            override fun click(
                v: View,
                dialog: ZytDialog,
                type: ZytDialog.DialogType
            ) {
                val id = v.id
                if (id == R.id.id_order_cancle_dialog_yes) {
                    //确定取消订单
                    mConsultOrder!!.orderId?.let { ZytApi.cancleOrder(it, mApiResp) }
                } else if (id == R.id.id_order_delete_dialog_no) {//删除
                    //确认删除订单
                    mConsultOrder!!.orderId?.let { ZytApi.deleteOrder(it, mApiResp) }
                }
                // Runs for every button, so the dialog closes whether or not a request went out.
                dialog.dismiss()
            }

            override fun dismiss(v: View, type: ZytDialog.DialogType) {
            }
        }
    }

    /**
     * Shared result handler for cancel and delete. On success it toasts, posts the list-refresh
     * event and finishes this screen. An empty response does nothing, and a failure only toasts.
     */
    private val mApiResp: IZytApiResp<String>by lazy {
        object : IZytApiResp<String> {
            override fun success(data: String) {
                ZytHelper.toastShort("操作成功")
                // Only the event type carries meaning here, so the content is left empty.
                ZytEvenBus.post(ZytEven("event_refresh_order_list",""))
                finish()
            }

            override fun empty(msg: String) {

            }

            override fun fail(t: Throwable) {
                ZytHelper.toastShort("操作失败")
            }

            override fun onFinally() {
            }

        }
    }


    /**
     * qaStatus picks the state label and whether the description line shows. The user's role and
     * orderStatus pick the two bottom buttons. Every other field is copied only when it is
     * non-null, so a null value leaves the layout's text in place.
     */
    private fun dealData(data: ZytConsultOrder) {
        // Any exception is printed and stops the method. Fields not reached yet keep their
        // layout values.
        try {
            // A qaStatus outside "1" to "4", or a null one, leaves the label and description as
            // they were. For example, "5" changes nothing.
            data.qaStatus?.let {
                when (it) {
                    "1" -> {
                        tv_order_state.text = "待支付"
                        tv_order_state_desc.visibility = View.INVISIBLE
                    }
                    "2" -> {
                        tv_order_state.text = "咨询中"
                        tv_order_state_desc.visibility = View.VISIBLE
                    }
                    "3" -> {
                        tv_order_state.text = "咨询完成"
                        tv_order_state_desc.visibility = View.INVISIBLE
                    }
                    "4" -> {
                        tv_order_state.text = "咨询关闭"
                        tv_order_state_desc.visibility = View.INVISIBLE
                    }
                }
            }

            // Experts get no actions. For other users, both buttons are reset to VISIBLE first, so
            // a re-render after a reload does not keep a button hidden by the previous order
            // state.
            if (ZytUserHelper.isExperts()) {
                btn_cancel_order.visibility = View.GONE
                btn_confirm.visibility = View.GONE
            } else {
                btn_cancel_order.visibility = View.VISIBLE
                btn_confirm.visibility = View.VISIBLE
                // A null or unlisted orderStatus leaves both buttons visible with whatever text
                // they already had.
                data.orderStatus?.let {
                    when (it) {
                        "0" -> {
                            btn_cancel_order.text = "取消订单"
                            btn_confirm.text = "付款"
                            btn_cancel_order.isSelected = false
                            btn_confirm.isSelected = true
                            //按钮：取消订单，付款
                        }
                        "1", "7" -> {
                            // INVISIBLE keeps the cancel button's space in the layout, so the
                            // refund button stays in place.
                            btn_cancel_order.visibility = View.INVISIBLE
                            btn_confirm.text = "退款"
                            btn_confirm.isSelected = true
                            // The refund button shows only for qaType "2" or "3" while qaStatus is
                            // "2"; it is hidden for "1" and "4", and any other qaType leaves it
                            // visible, as does a null qaType.
                            when (data.qaType) {
                                "2", "3" -> {
                                    if (data.qaStatus == "2") {
                                        btn_confirm.visibility = View.VISIBLE
                                    } else {
                                        btn_confirm.visibility = View.GONE
                                    }
                                }
                                "1", "4" -> {
                                    btn_confirm.visibility = View.GONE
                                }
                            }
                        }
                        "9", "10" -> {
                            // No action is offered for these states. Both buttons keep their
                            // layout space.
                            btn_cancel_order.visibility = View.INVISIBLE
                            btn_confirm.visibility = View.INVISIBLE
                        }
                        "2", "3", "4", "5", "6", "8" -> {
                            // These states offer only deletion, through the confirm button.
                            btn_cancel_order.visibility = View.INVISIBLE
                            btn_confirm.text = "删除订单"
                            btn_confirm.isSelected = false
                            //按钮：删除订单
                        }
                    }
                }
            }

            data.headImage?.let { ZytImage.loadImage(mContext, it, iv_experts_head, R.drawable.ic_head_default) }
            data.teacherName?.let { tv_experts_name.text = it }
            // The category and the title are joined by two spaces, so "A" and "B" give "A  B".
            // Only the category is checked for null.
            data.categoryName?.let { tv_experts_type.text = "$it  ${data.teacherTitle}" }
            data.userName?.let { tv_consult_name.text = it }
            // A null or empty price shows as zero. For example, "12.5" becomes
            // "12.5元" and "¥12.5".
            val price = data.price ?: ""
            tv_price.text = if (price.isEmpty()) "0.00元" else "$price" + "元"
            tv_bottom_pay_price.text = if (price.isEmpty()) "¥0.00" else "¥$price"
            data.qaTitle?.let { tv_consult_title.text = it }
            data.qaContent?.let { tv_consult_content.text = it }
            data.orderNumber?.let { tv_order_num.text = it }
            data.createTime?.let { tv_order_create_time.text = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取在线咨询订单详情
     */
    private fun getQAOrderDetail() {
        // Fetches the order by mOrderNumber. An empty result switches the page to the empty view
        // and a failure to the error view, and both toast the message.
        ZytApi.getQAOrderDetail(mOrderNumber, object : IZytApiResp<ZytConsultOrder> {
            override fun success(data: ZytConsultOrder) {
                mPageHelper.showContentView()
                // The order is stored before rendering, so later clicks act on the same object
                // that was displayed.
                mConsultOrder = data
                dealData(data)
            }

            override fun empty(msg: String) {
                mPageHelper.showEmptyView()
                ZytHelper.toastShort(msg)
            }

            override fun fail(t: Throwable) {
                mPageHelper.showErrorView()
                // A null message is shown as its text form.
                ZytHelper.toastShort(t.message.toString())
            }

            override fun onFinally() {
            }
        })
    }


    /**
     * 订单退款
     */
    private fun refundOrder() {
        // Refund goes by order number, while cancel and delete go by orderId. On success it toasts
        // the server's returned text, then posts the refresh and finishes like mApiResp. Failures
        // leave the page as it is.
        ZytApi.refundQAOrder(mOrderNumber, object : IZytApiResp<String> {
            override fun success(data: String) {
                ZytHelper.toastShort(data)
                ZytEvenBus.post(ZytEven("event_refresh_order_list",""))
                finish()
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


    /**
     * Routes clicks by view id. Every branch dereferences mConsultOrder with !!, so it expects a
     * successful fetch to have run first.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.btn_enter_experts_detail -> {
                /**
                 * 进入专家详情页面
                 */
                mConsultOrder!!
                ZytUIHelper.start(mContext!!, ZytExpertsDetailAct::class.java,
                        Bundle().also {
                            it.putString("teacher_id", mConsultOrder!!.teacherId)
                        }
                )
            }
            R.id.btn_cancel_order -> {
                // Cancel acts only on orderStatus "0", the only state where dealData gives this
                // button its cancel label. In the other listed states the button is invisible.
                when (mConsultOrder!!.orderStatus) {
                    "0" -> {
                        /**
                         * 取消订单，跳转弹框
                         */
                        ZytDialog.create(this).setType(ZytDialog.DialogType.OrderCancel).setClickListener(mDialogListener).show()
                    }
                }
            }
            // The action follows the same orderStatus groups that dealData used for the label, so
            // what happens matches the text the user saw.
            R.id.btn_confirm -> {
                /**
                 * 付款、退款或删除订单
                 */
                when (mConsultOrder!!.orderStatus) {
                    "0" -> {
                        /**
                         * 付款
                         */
                        ZytUIHelper.start(this, ZytConsultPayAct::class.java,
                                Bundle().also {
                                    it.putString("consult_id", mConsultOrder!!.qaId)
                                    it.putString("orderNumber", mConsultOrder!!.orderNumber)
                                    it.putString("enter_pay_tag", "2")
                                }
                        )
                    }
                    "1", "7" -> {
                        /**
                         * 退款
                         */
                        val pop = ZytAffirmPop(this)
                        // Any index passed to onClickIndex confirms the refund, and onCancel does
                        // nothing.
                        pop.setTitle("您确认要退款？")
                        pop.showPopView()
                        pop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                            override fun onClickIndex(index: Int) {
                                refundOrder()
                            }

                            override fun onCancel() {
                            }
                        })

                    }
                    "2", "3", "4", "5", "6", "8" -> {
                        /**
                         * 删除订单
                         */
                        ZytDialog.create(this).setType(ZytDialog.DialogType.OrderDelete).setClickListener(mDialogListener).show()
                    }
                }
            }
        }
        return false
    }


    /**
     * 处理接收到的事件
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        // Only a pay-result event whose content is "pay_success" triggers a reload, which
        // refetches the order so the new status is re-rendered. For this event type the content
        // must be a String, because the cast throws otherwise.
        when (even.evenType) {
            "event_pay_result" -> {
                val content = even.content as String
                when (content) {
                    "pay_success" -> {
                        ZytLog.d("ZytBaseAct", "支付成功,刷新在线问答订单详情页面")
                        loadData()
                    }
                }
            }
        }
    }

    /**
     * The right-hand title bar item is hidden with INVISIBLE, so it still takes up its space.
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("订单详情")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_order_detail_for_answer_act)
    }

    /**
     * The !! on extras means the screen must be launched with extras. If the "orderNumber" key is
     * missing, mOrderNumber keeps its initial value.
     */
    override fun initView() {
        /**
         * 获取 页面跳转 传递过来的参数
         */
        intent.extras!!.apply {
            if (containsKey("orderNumber")) {
                mOrderNumber = getString("orderNumber", "")
            }
        }

        tv_order_state = findViewById(R.id.tv_order_state) //图文咨询的订单状态 1-待支付,2-咨询中,3-咨询完成
        tv_order_state_desc = findViewById(R.id.tv_order_state_desc)
        btn_enter_experts_detail = findViewById(R.id.btn_enter_experts_detail)
        btn_cancel_order = findViewById(R.id.btn_cancel_order)
        btn_confirm = findViewById(R.id.btn_confirm)
        iv_experts_head = findViewById(R.id.iv_experts_head)
        tv_experts_name = findViewById(R.id.tv_experts_name)
        tv_experts_type = findViewById(R.id.tv_experts_type)
        tv_experts_position = findViewById(R.id.tv_experts_position)
        tv_consult_name = findViewById(R.id.tv_consult_name)
        tv_price = findViewById(R.id.tv_price)
        tv_consult_title = findViewById(R.id.tv_consult_title)
        tv_consult_content = findViewById(R.id.tv_consult_content)
        tv_order_num = findViewById(R.id.tv_order_num)
        tv_order_create_time = findViewById(R.id.tv_order_create_time)
        tv_bottom_pay_price = findViewById(R.id.tv_bottom_pay_price)

        // Only these three views are wired, matching the ids handled in click.
        btn_enter_experts_detail.setOnClickListener(this)
        btn_cancel_order.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
    }

    /**
     * Shows the loading view, then starts the asynchronous fetch. The fetch callbacks later
     * replace the loading view with the content, empty or error view. dealEvent also calls this
     * after a payment.
     */
    override fun loadData() {
        mPageHelper.showLoadingView()
        getQAOrderDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, paired with registering in onStart, keeps the subscriber registered
        // while the screen is stopped. That lets a pay-result event sent while the pay screen is
        // in front still reach dealEvent.
        ZytEvenBus.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }


}
