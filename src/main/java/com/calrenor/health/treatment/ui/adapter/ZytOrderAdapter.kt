/*
 * Shows a list of orders as rows with price, pay method, time, title, image and a status label,
 * and gives each row's two buttons actions that depend on the order's status. updateUI fills a
 * row, makes both buttons visible again and then calls setOrderStatus, which sets the status text
 * and hides or relabels buttons for that status code. The click handlers read the same status and
 * type codes again to decide what a tap does: open a detail or pay screen, show a confirm dialog,
 * or call ZytApi directly. Every cancel, confirm and delete call reports to the shared mApiResp,
 * whose success posts a refresh event for the order list.
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytOrder
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytConsultPayAct
import com.calrenor.health.treatment.ui.act.ZytOrderDetailAct
import com.calrenor.health.treatment.ui.act.ZytOrderDetailForAnswerAct
import com.calrenor.health.treatment.ui.act.ZytSubmitOrderAct
import com.calrenor.health.treatment.ui.base.ZytBaseAdapter
import com.calrenor.health.treatment.ui.holder.ZytOrderHolder
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage

/**
 *
 * 订单列表
 */
class ZytOrderAdapter(
    private val mContext: Context,
    private val mDataList: List<ZytOrder>
) :
    ZytBaseAdapter<ZytOrder?, ZytOrderHolder>(mContext, mDataList) {

    private val mLInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * attachToRoot is false so the parent, not the inflater, adds the row view; the holder is
     * built on that view.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): ZytOrderHolder {
        val view =
            mLInflater.inflate(R.layout.layout_order_widget_adpter_item, parent, false)
        return ZytOrderHolder(view)
    }

    /**
     * b is the row position; the listeners below capture b and read mDataList[b] when clicked, not
     * when bound.
     */
    override fun updateUI(holder: ZytOrderHolder, b: Int) {
        holder.mMoney.text = "¥" + mDataList[b]!!.price
        var pay = ""
        // payType codes 1, 2 and 3 map to labels; any other value or null leaves pay empty, so the
        // row shows only the prefix text.
        if ("1" == mDataList[b]!!.payType) {
            pay = "支付宝"
        } else if ("2" == mDataList[b]!!.payType) {
            pay = "微信"
        } else if ("3" == mDataList[b]!!.payType) {
            pay = "网银"
        }
        // A reused row may still hide a button for the status it showed before.
        holder.mCancel.visibility = View.VISIBLE
        holder.mPayButton.visibility = View.VISIBLE
        // Order matters: visibility is reset just above before setOrderStatus may hide a button.
        // Both type and status are forced non-null, so an order missing either throws
        // NullPointerException here.
        setOrderStatus(mDataList[b]!!.type!!, mDataList[b]!!.status!!, holder)
        holder.mPay.text = "支付方式：$pay"
        holder.mTime.text = "下单时间：" + mDataList[b]!!.createTime
        holder.mTitleTv.text = mDataList[b]!!.title
        // imageUrl is forced non-null too, so an order without an image URL throws instead of
        // showing a blank image.
        ZytImage.loadImage(mContext, mDataList[b]!!.imageUrl!!, holder.mImg)

        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                // Type 17 orders open a different detail screen that receives only the order
                // number; all other types get the whole order as a Serializable under "order".
                if ("17" == mDataList[b]!!.type) {
                    bundle.putString("orderNumber", mDataList[b]!!.orderNumber)
                    ZytUIHelper.start(this@ZytOrderAdapter.context, ZytOrderDetailForAnswerAct::class.java, bundle)
                } else {
                    bundle.putSerializable("order", mDataList[b]!!)
                    ZytUIHelper.start(this@ZytOrderAdapter.context, ZytOrderDetailAct::class.java, bundle)
                }
            }

        })

        holder.mCancel.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // The left button's action follows setOrderStatus: status 0 asks for confirmation
                // before cancelling, 7 confirms the order at once, and 8 with type 2 only shows a
                // toast. Other statuses have no branch here, so a tap does nothing.
                if (mDataList[b]!!.status == "0") {
                    ZytDialog.create(mContext)
                        .setType(ZytDialog.DialogType.OrderCancel)
                        .setClickListener(object: IZytDialogListener {
                            override fun click(
                                v: View, dialog: ZytDialog,
                                type: ZytDialog.DialogType
                            ) {
                                if (v.id == R.id.id_order_cancle_dialog_no) {
                                } else if (v.id == R.id.id_order_cancle_dialog_yes) {
                                    val orderId = mDataList[b]!!.orderId
                                    // A null orderId skips the request; the dialog is still closed
                                    // below, with no message.
                                    if (orderId != null) {
                                        ZytApi.cancleOrder(orderId, mApiResp)
                                    }
                                }
                                // Runs for any click the dialog reports, including the no button,
                                // so every choice closes it.
                                dialog.dismiss()
                            }

                            override fun dismiss(v: View, type: ZytDialog.DialogType) {
                            }
                        })
                        .show()
                } else if (mDataList[b]!!.status == "7") { //确认收货
                    // Unlike cancelling, confirming has no dialog and forces orderId non-null.
                    ZytApi.doConfirmOrder(mDataList[b]!!.orderId!!, mApiResp)
                } else if (mDataList[b]!!.status == "8" && mDataList[b]!!.type == "2") { //查看物流
                    ZytHelper.toastShort("该功能正在开发中，请耐心等待！")
                }
            }

        })
        holder.mPayButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The right button: status 0 pays, 1 and 7 show a toast, and 2 to 6 and 8 open the
                // delete dialog. Statuses 9 and 10 hide this button in setOrderStatus and have no
                // branch here.
                when (mDataList[b]!!.status) {
                    "0" -> {
                        val bundle = Bundle()
                        // Type 17 goes to the consult pay screen with the order number,
                        // enter_pay_tag "2" and objectid as consult_id; other types open the
                        // submit screen with the full order under "order_data".
                        if ("17" == mDataList[b]!!.type) {
                            bundle.putString("orderNumber", mDataList[b]!!.orderNumber)
                            bundle.putString("enter_pay_tag", "2")
                            bundle.putString("consult_id", mDataList[b]!!.objectid)
                            ZytUIHelper.start(mContext, ZytConsultPayAct::class.java, bundle)
                        } else {
                            bundle.putSerializable("order_data", mDataList[b]!!)
                            ZytUIHelper.start(mContext, ZytSubmitOrderAct::class.java, bundle)
                        }
                    }
                    "1" -> {
                        ZytHelper.toastShort("该功能正在开发中，请耐心等待！")
                        }
                    "2", "3", "4", "5", "6", "8" ->
                        ZytDialog.create(mContext).setType(ZytDialog.DialogType.OrderDelete)
                            .setClickListener(object : IZytDialogListener {
                                override fun click(
                                    v: View, dialog: ZytDialog,
                                    type: ZytDialog.DialogType
                                ) {
                                    // id_order_cancle_dialog_yes calls cancleOrder and
                                    // id_order_delete_dialog_no calls deleteOrder, each only with
                                    // a non-null orderId; any other id just dismisses.
                                    if (v.id == R.id.id_order_cancle_dialog_no) {
                                    } else if (v.id == R.id.id_order_cancle_dialog_yes) {
                                       var orderId = mDataList[b]!!.orderId
                                        if (orderId != null) {
                                            ZytApi.cancleOrder(orderId, mApiResp)
                                        }
                                    } else if (v.id == R.id.id_order_delete_dialog_no) {
                                        var orderId = mDataList[b]!!.orderId
                                        if (orderId != null) {
                                            ZytApi.deleteOrder(orderId, mApiResp)
                                        }
                                    }
                                    dialog.dismiss()
                                }

                                override fun dismiss(v: View, type: ZytDialog.DialogType) {}
                            }).show()

                    "7" ->ZytHelper.toastShort("该功能正在开发中，请耐心等待！")
                }
            }
        })
    }

    private fun refundOrder(mOrderNumber: String) {
        ZytApi.refundQAOrder(mOrderNumber, object : IZytApiResp<String> {
            override fun success(data: String) {
                ZytHelper.toastShort(data)
                ZytEvenBus.post(ZytEven("event_refresh_order_list", ""))
                //更新用户信息
                ZytUserHelper.update()
            }

            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }

            override fun empty(msg: String) {
                ZytHelper.toastShort(msg)
            }

            override fun onFinally() {
            }
        })
    }

    /**
     * Shared by all rows, so a result carries no row or order information. On success it toasts,
     * posts event_refresh_order_list on ZytEvenBus and updates the user; on failure it toasts, and
     * empty and onFinally do nothing.
     */
    private val mApiResp: IZytApiResp<String> = object : IZytApiResp<String> {
        override fun success(data: String) {
            ZytHelper.toastShort("操作成功")
            ZytEvenBus.post(ZytEven("event_refresh_order_list", ""))
            //更新用户信息
            ZytUserHelper.update()

        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort("操作失败")
        }

        override fun empty(msg: String) {
        }

        override fun onFinally() {
        }
    }

    /**
     * Maps a status code to the status text, the button labels and the isSelected state of both
     * buttons. It only hides buttons and never shows them, so it depends on updateUI having made
     * both visible first. Codes outside 0 to 10 change nothing.
     */
    private fun setOrderStatus(orderType: String, orderStatus: String, holder: ZytOrderHolder) {
        when (orderStatus) {
            "0" -> {
                holder.mStatus.text = "待付款"
                holder.mCancel.text = "取消订单"
                holder.mPayButton.text = "付款"
                holder.mCancel.isSelected = false
                holder.mPayButton.isSelected = true
            }

            "1" -> {
                holder.mStatus.text = "买家已付款"
                // Paid orders hide the left button; the right refund button is also hidden when
                // the current user has a non-empty memberList. getUser is forced non-null, so with
                // no user this throws.
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.text = "退款"
                holder.mPayButton.isSelected = true
                val user = ZytUserHelper.getUser()!!
                if (user.memberList != null && !user.memberList!!.isEmpty()) {
                    holder.mPayButton.visibility = View.INVISIBLE
                }
            }

            "2" -> {//交易取消
                // Statuses 2 to 6 all hide the left button and offer only an unselected delete
                // button; they differ only in the status text.
                holder.mStatus.text = "交易已取消"
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.text = "删除订单"
                holder.mPayButton.isSelected = false
            }

            "3" -> {//退款审核中
                holder.mStatus.text = "退款审核中"
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.text = "删除订单"
                holder.mPayButton.isSelected = false
            }

            "4" -> {
                holder.mStatus.text = "退款审核不通过"
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.text = "删除订单"
                holder.mPayButton.isSelected = false
            }

            "5" -> {//退款中
                holder.mStatus.text = "订单退款中"
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.text = "删除订单"
                holder.mPayButton.isSelected = false
            }

            "6" -> {//已退款
                holder.mStatus.text = "已退款"
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.text = "删除订单"
                holder.mPayButton.isSelected = false
            }

            "7" -> {
                holder.mStatus.text = "卖家已发货"
                // Shipped orders are the only case where both buttons are selected; the left one
                // becomes confirm receipt.
                holder.mCancel.text = "确认收货"
                holder.mPayButton.text = "退款"
                holder.mCancel.isSelected = true
                holder.mPayButton.isSelected = true
            }

            "8" -> {//交易成功
                holder.mStatus.text = "交易成功"
                holder.mPayButton.text = "删除订单"
                holder.mPayButton.isSelected = false
                // Only type 2 orders keep the left button, as a logistics entry; other types hide
                // it.
                if (orderType == "2") {
                    holder.mCancel.text = "查看物流"
                    holder.mCancel.isSelected = false
                } else {
                    holder.mCancel.visibility = View.INVISIBLE
                }
            }

            "9" -> {
                // Statuses 9 and 10 hide both buttons, so no button text is set for them.
                holder.mStatus.text = "线下支付审核"
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.visibility = View.INVISIBLE
            }

            "10" -> {
                holder.mStatus.text = "线下支付审核不通过"
                holder.mCancel.visibility = View.INVISIBLE
                holder.mPayButton.visibility = View.INVISIBLE
            }
        }
    }
}
