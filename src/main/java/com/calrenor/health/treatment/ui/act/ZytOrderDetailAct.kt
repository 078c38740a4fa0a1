/*
 * Shows one order handed over in the launching Intent and offers actions that depend on its status
 * code. loadData reads the order, sets the status texts and the labels, visibility and selected
 * state of two action buttons, then fills a list of label/value rows. It writes to views that
 * initView binds, so those views must be bound first. click picks an action from the tapped button
 * and the order's status: a confirmation dialog, a direct API call, opening the submit screen, or
 * a toast. Dialog answers go through mDialogListener and every API call shares mApiResp, whose
 * success path toasts, posts a refresh event and closes the screen.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytOrder
import com.calrenor.health.treatment.entity.ZytOrderDetailsItem
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytOrderDetailAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes

/**
 * Screen for a single order; mOrder stays null until loadData runs, which click checks before
 * acting.
 */
class ZytOrderDetailAct : ZytBaseAct() {

    //订单的信息
    private var mOrder: ZytOrder? = null

    //订单的状态
    private lateinit var mOrderStatusTv: TextView
    /**
     * Status heading and the longer status message, both set per status in loadData.
     */
    private lateinit var mOrderStatusDescTv: TextView
    private lateinit var mOrderPicIv: ImageView
    private lateinit var mOrderNameTv: TextView
    private lateinit var mOrderPriceTv: TextView
    //订单的取消和确认
    private lateinit var mOrderCancelTv: TextView
    /**
     * Right-hand action button; its label and action change with the status, while the left one
     * (mOrderCancelTv) can become confirm receipt or view logistics.
     */
    private lateinit var mOrderConfirmTv: TextView
    //列表
    private lateinit var mOrderRView: RecyclerView
    /**
     * Created with the activity, attached to the RecyclerView in initView and given rows in
     * loadData.
     */
    private var mOrderAdapter = ZytOrderDetailAdapter()

    //list
    private var list = ArrayList<ZytOrderDetailsItem>()

    /**
     * Delivery fee text with the currency sign already prefixed, built in loadData.
     */
    private var realDeliveryFee: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the detail layout whose view ids initView looks up.
        setView(R.layout.layout_order_detail_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        // White back icon, white centred title and green background.
        getTitlebar().setLeftIcon(R.drawable.ic_back_white)
        getTitlebar().setCenterTitle(
            ZytRes.getString(R.string.str_order_details),
            ZytRes.getColor(R.color.colorFontWhite)
        )
        getTitlebar().setBgColor(ZytRes.getColor(R.color.colorGreen1))
        // INVISIBLE, not GONE, so the right slot keeps its space.
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun initView() {
        mOrderStatusTv = findViewById(R.id.id_order_detail_status)
        mOrderStatusDescTv = findViewById(R.id.id_order_detail_status_desc)
        mOrderPicIv = findViewById(R.id.id_order_detail_pic)
        mOrderNameTv = findViewById(R.id.id_order_detail_name)
        mOrderPriceTv = findViewById(R.id.id_order_detail_price)
        mOrderCancelTv = findViewById(R.id.id_order_detail_cancle)
        mOrderConfirmTv = findViewById(R.id.id_order_detail_confirm)
        mOrderRView = findViewById(R.id.id_order_detail_rview)

        // Detail rows are stacked vertically in list order.
        mOrderRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mOrderRView.adapter = mOrderAdapter

        // Both buttons use this activity as their listener; click below tells them apart by
        // reference.
        mOrderCancelTv.setOnClickListener(this)
        mOrderConfirmTv.setOnClickListener(this)
    }

    override fun loadData() {
        // The caller must put a Serializable ZytOrder under "order"; the cast assumes extras exist
        // and hold one.
        mOrder = intent.extras!!.getSerializable("order") as ZytOrder

        // The when has no else branch, so a status outside "0" to "10" keeps the buttons as the
        // layout defines them.
        when (mOrder?.status) {
            "0" -> {
                mOrderStatusTv.text = "待付款"
                mOrderStatusDescTv.text = "人家已经在这里等你好久了，还不把我带走！"
                mOrderCancelTv.text = "取消订单"
                mOrderConfirmTv.text = "付款"

                // Selected state is set per status: for "0", pay is selected and cancel is not.
                mOrderCancelTv.isSelected = false
                mOrderConfirmTv.isSelected = true
            }
            "1" -> {
                mOrderStatusTv.text = "买家已付款"
                mOrderStatusDescTv.text = "感谢您的购买，让我们一同进步吧~"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.text = "退款"

                mOrderConfirmTv.isSelected = true

                // Needs a logged-in user; when that user's memberList has entries, the refund
                // button is hidden too, leaving no visible action.
                if (!ZytUserHelper.getUser()!!.memberList.isNullOrEmpty()) {
                    mOrderConfirmTv.visibility = View.INVISIBLE
                }
            }
            "2" -> {
                mOrderStatusTv.text = "交易已取消"
                mOrderStatusDescTv.text = "真的不来了吗？没关系，人家等你下一次来~"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.text = "删除订单"

                mOrderConfirmTv.isSelected = false
            }
            "3" -> {
                mOrderStatusTv.text = "退款审核中"
                mOrderStatusDescTv.text = "我们正认真核对您的退款申请！"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.text = "删除订单"

                mOrderConfirmTv.isSelected = false
            }
            "4" -> {
                mOrderStatusTv.text = "退款审核不通过"
                mOrderStatusDescTv.text = "您可以和我们客服取得联系，给您带来的不便敬请谅解:)"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.text = "删除订单"

                mOrderConfirmTv.isSelected = false
            }
            "5" -> {
                mOrderStatusTv.text = "订单退款中"
                mOrderStatusDescTv.text = "我们财务小姐姐已经在快马加鞭处理中了！"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.text = "删除订单"

                mOrderConfirmTv.isSelected = false
            }
            "6" -> {
                mOrderStatusTv.text = "已退款"
                mOrderStatusDescTv.text = "您的退款已成功，请留意查收哦~"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.text = "删除订单"

                mOrderConfirmTv.isSelected = false
            }
            "7" -> {
                mOrderStatusTv.text = "卖家已发货"
                mOrderStatusDescTv.text = "您的订单已快马加鞭向你发送，可以通过后台随时跟踪哦~"
                // For "7" the left button reads confirm receipt, and click sends doConfirmOrder
                // for it.
                mOrderCancelTv.text = "确认收货"
                mOrderConfirmTv.text = "退款"

                mOrderCancelTv.isSelected = true
                mOrderConfirmTv.isSelected = true
            }
            "8" -> {
                mOrderStatusTv.text = "交易成功"
                mOrderStatusDescTv.text = "感谢您的购买，让我们一同进步吧~"
                mOrderConfirmTv.text = "删除订单"

                mOrderConfirmTv.isSelected = false

                // Only type "2" orders show a view logistics label; tapping it shows the
                // in-development toast.
                if (mOrder!!.type == "2") {
                    mOrderCancelTv.text = "查看物流"
                    mOrderCancelTv.isSelected = false
                } else {
                    mOrderCancelTv.visibility = View.INVISIBLE
                }
            }
            "9" -> {
                // "9" and "10" hide both buttons, and click has no branch for these statuses.
                mOrderStatusTv.text = "线下支付审核"
                mOrderStatusDescTv.text = "您的订单正在线下支付审核中"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.visibility = View.INVISIBLE
            }
            "10" -> {
                mOrderStatusTv.text = "线下支付审核不通过"
                mOrderStatusDescTv.text = "您的订单线下支付审核不通过"
                mOrderCancelTv.visibility = View.INVISIBLE
                mOrderConfirmTv.visibility = View.INVISIBLE
            }
        }

        // imageUrl must be non-null here.
        ZytImage.loadImage(this, mOrder!!.imageUrl!!, mOrderPicIv)

        mOrderNameTv.text = mOrder!!.title
        mOrderPriceTv.text = "￥" + mOrder!!.price

        // The fee string is prefixed with "￥", or becomes "￥0" when empty; e.g. 12 gives "￥12".
        realDeliveryFee = mOrder!!.realDeliveryFee.toString()
        realDeliveryFee = if(realDeliveryFee.isNotEmpty())
            "￥" + realDeliveryFee
        else
            "￥0"

        // The fee row is always added; the price, number and time rows only when their field is
        // non-null, so an order without createTime yields three rows.
        val fee = ZytOrderDetailsItem("运费",realDeliveryFee)
        val price = mOrder!!.price?.run { ZytOrderDetailsItem("应付金额", this ) }
        val code  = mOrder!!.orderNumber?.run { ZytOrderDetailsItem("订单编号", this) }
        val time = mOrder!!.createTime?.run { ZytOrderDetailsItem("下单时间", this) }

        list.add(fee)
        price?.let { list.add(it) }
        code?.let { list.add(it) }
        time?.let { list.add(it) }

        // Hands the accumulated list to the adapter for display.
        mOrderAdapter.setNewData(list)
    }

    override fun click(v: View): Boolean {

        // Returns true without acting when no order was loaded.
        if (mOrder == null)
            return true

        when (v) {
            mOrderCancelTv -> {

                // The left button acts only for statuses "0", "7" and "8", matching where loadData
                // makes it visible.
                when (mOrder?.status) {
                    "0" -> {

                        ZytDialog.create(this)
                            .setType(ZytDialog.DialogType.OrderCancel)
                            .setClickListener(mDialogListener).show()

                    }
                    "7" -> {
                        // Confirms receipt directly, with no dialog; orderId must be non-null.
                        ZytApi.doConfirmOrder(mOrder!!.orderId!!,mApiResp)
                    }
                    "8" -> {
                        if (mOrder!!.type == "2") {
                            ZytHelper.toastShort("该功能正在开发中，请耐心等待！")
                        }
                    }
                }
            }
            mOrderConfirmTv -> {
                when (mOrder?.status) {
                    "0" -> {
                        // Passes the same order under "order_data" so ZytSubmitOrderAct can go on
                        // to payment.
                        Bundle().apply {
                            putSerializable("order_data", mOrder)
                            ZytUIHelper.start(this@ZytOrderDetailAct, ZytSubmitOrderAct::class.java, this)
                        }
                    }
                    "1" -> {
                        ZytHelper.toastShort("该功能正在开发中，请耐心等待！")
                    }
                    "2" -> {
                        // Statuses "2" to "6" and "8" all open the same delete confirmation
                        // dialog.
                        ZytDialog.create(this)
                            .setType(ZytDialog.DialogType.OrderDelete)
                            .setClickListener(mDialogListener).show()
                    }
                    "3" -> {
                        ZytDialog.create(this)
                            .setType(ZytDialog.DialogType.OrderDelete)
                            .setClickListener(mDialogListener).show()
                    }
                    "4" -> {
                        ZytDialog.create(this)
                            .setType(ZytDialog.DialogType.OrderDelete)
                            .setClickListener(mDialogListener).show()
                    }
                    "5" -> {
                        ZytDialog.create(this)
                            .setType(ZytDialog.DialogType.OrderDelete)
                            .setClickListener(mDialogListener).show()
                    }
                    "6" -> {
                        ZytDialog.create(this)
                            .setType(ZytDialog.DialogType.OrderDelete)
                            .setClickListener(mDialogListener).show()
                    }
                    "7" -> {
                        ZytHelper.toastShort("该功能正在开发中，请耐心等待！")
                    }
                    "8" -> {
                        ZytDialog.create(this)
                            .setType(ZytDialog.DialogType.OrderDelete)
                            .setClickListener(mDialogListener).show()
                    }
                }
            }
        }

        // Returns false after handling any view other than the early null-order case.
        return false
    }

    private val mDialogListener = object : IZytDialogListener {

        // Handles taps in both the cancel and delete dialogs by view id, then always dismisses the
        // dialog.
        override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
            when (v.id) {
                // Declining the cancel dialog just closes it.
                R.id.id_order_cancle_dialog_no -> {

                }
                R.id.id_order_cancle_dialog_yes -> {

                    // Sends the cancel request only when orderId is non-null; the result arrives
                    // in mApiResp.
                    mOrder!!.orderId?.let { ZytApi.cancleOrder(it, mApiResp) }
                }
                R.id.id_order_delete_dialog_no -> {

                    // In the delete dialog the delete request is sent from the
                    // id_order_delete_dialog_no view, and skipped when orderId is null.
                    mOrder!!.orderId?.let { ZytApi.deleteOrder(it, mApiResp) }
                }
            }
            // Runs for every id, including ones without a branch.
            dialog.dismiss()
        }

        // Nothing is done when a dialog is dismissed.
        override fun dismiss(v: View, type: ZytDialog.DialogType) {

        }
    }

    /**
     * Shared by cancel, confirm and delete; the returned data string is not read.
     */
    private val mApiResp = object : IZytApiResp<String> {
        override fun success(data: String) {

            ZytHelper.toastShort("操作成功")

            // Posts "event_refresh_order_list" so listeners can reload orders before this screen
            // closes.
            ZytEvenBus.post(ZytEven("event_refresh_order_list", ""))

            // Closes the detail screen after any successful action.
            finish()
        }

        override fun fail(t: Throwable) {
            // On failure only a toast is shown and the screen stays open, so the user can retry.
            ZytHelper.toastShort("操作失败")
        }

        // Empty responses and the finally hook do nothing here.
        override fun empty(msg: String) {
        }

        override fun onFinally() {
        }
    }
}
