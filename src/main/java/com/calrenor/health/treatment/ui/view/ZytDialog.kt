/*
 * Wraps an AlertDialog behind a chained builder: create(ctx), then setType and setClickListener,
 * then show. show displays the dialog and only then inflates the layout picked by the type and
 * points every button at this object's onClick. onClick routes by view id: close icons dismiss the
 * dialog and call listener.dismiss, while every other button only calls listener.click with this
 * dialog, so the listener decides when to close it. The Default type shows the bare AlertDialog
 * with no layout or buttons.
 */
package com.calrenor.health.treatment.ui.view

import android.app.AlertDialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytString

class ZytDialog private constructor(ctx: Context) : View.OnClickListener {

    /**
     * 弹框控件
     */
    private var dialog: AlertDialog =
        AlertDialog.Builder(ctx).create()
    /**
     * While null, every click is ignored, close icons included, so the dialog cannot be closed
     * through its own buttons.
     */
    private var listener: IZytDialogListener? = null
    /**
     * Read once by show to choose the layout; it is also the type handed back to the listener on
     * each click.
     */
    private var type: DialogType =
        DialogType.Default

    companion object {
        /**
         * The constructor is private, so this is the only way to get an instance.
         */
        fun create(ctx: Context): ZytDialog {
            return ZytDialog(ctx)
        }
    }

    /**
     * 弹框类型
     */
    enum class DialogType {
        Default,
        CourseBuyTip,
        OrderCancel,
        OrderDelete,
        PrivacyPolicy,
        BuyVideoForVipTip
    }

    /**
     * 设置弹框格式
     */
    private fun setContentView(type: DialogType) {
        val window = dialog.window!!
        // Widens the window to the full screen width; height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when (type) {
            DialogType.CourseBuyTip -> {
                dialog.setContentView(R.layout.layout_buy_course_tip_dialog)
                dialog.findViewById<ImageView>(R.id.id_buy_course_tip_dialog_close)
                    .setOnClickListener(this)
                dialog.findViewById<TextView>(R.id.id_buy_course_tip_dialog_buy)
                    .setOnClickListener(this)
            }

            DialogType.OrderCancel -> {
                dialog.setContentView(R.layout.layout_order_cancle_dialog)
                dialog.findViewById<ImageView>(R.id.id_order_cancle_dialog_close)
                    .setOnClickListener(this)
                dialog.findViewById<TextView>(R.id.id_order_cancle_dialog_no).setOnClickListener(
                    this
                )
                dialog.findViewById<TextView>(R.id.id_order_cancle_dialog_yes).setOnClickListener(
                    this
                )
            }

            DialogType.OrderDelete -> {
                dialog.setContentView(R.layout.layout_order_delete_dialog)
                dialog.findViewById<ImageView>(R.id.id_order_delete_dialog_close)
                    .setOnClickListener(this)
                dialog.findViewById<TextView>(R.id.id_order_delete_dialog_no).setOnClickListener(
                    this
                )
                dialog.findViewById<TextView>(R.id.id_order_delete_dialog_yes).setOnClickListener(
                    this
                )
            }

            DialogType.PrivacyPolicy -> {
                dialog.setContentView(R.layout.layout_privacy_policy_dialog)
                // Touching outside does not close this dialog, and the back key is blocked below,
                // so only the no and yes buttons lead out.
                dialog.setCanceledOnTouchOutside(false)
                val content = dialog.findViewById<TextView>(R.id.id_privacy_policy_dialog_content)
                // The span ranges 32 to 38 and 39 to 45 are character offsets into
                // str_privacy_policy; rewording that string needs new offsets, or the links land
                // on the wrong text.
                content.setText(
                    ZytString.Span.create()
                        .build(ZytRes.getString(R.string.str_privacy_policy))
                        .setClickableSpan(
                            UserAgreementClickListener.instance,
                            32,
                            38
                        )
                        .setClickableSpan(
                            PrivacyPolicyClickListener.instance,
                            39,
                            45
                        )
                        .get()
                )
                // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans
                // and the two links do nothing.
                content.movementMethod = LinkMovementMethod.getInstance()
                dialog.findViewById<TextView>(R.id.id_privacy_policy_dialog_no).setOnClickListener(
                    this
                )
                dialog.findViewById<TextView>(R.id.id_privacy_policy_dialog_yes)
                    .setOnClickListener(this)
                // BackKeyListener consumes KEYCODE_BACK, so the back key cannot cancel this
                // dialog.
                dialog.setOnKeyListener(BackKeyListener.instance)
            }
            DialogType.BuyVideoForVipTip -> {
                dialog.setContentView(R.layout.layout_buy_vip_tip_dialog)
                val text2 = dialog.findViewById<TextView>(R.id.id_buy_vip_tip_dialog_text_2)
                // Characters 0 to 4 of the text, the first four, are drawn in colorFontOrange; the
                // rest keep the layout's color.
                text2.setText(
                    ZytString.Span.create()
                        .build("成为会员即可解锁全部会员视频")
                        .setForegroundColorSpan(
                            0,
                            4,
                            ZytRes.getColor(R.color.colorFontOrange)
                        )
                        .get()
                )
                dialog.findViewById<ImageView>(R.id.id_buy_vip_tip_dialog_close)
                    .setOnClickListener(this)
                dialog.findViewById<TextView>(R.id.id_buy_vip_tip_dialog_buy)
                    .setOnClickListener(this)
            }
            else -> {
            }
        }

    }

    /**
     * 关闭弹框
     */
    fun dismiss() {

        // The isShowing check turns repeated calls, or calls before show, into no-ops.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * 点击事件，未设置监听时不处理
     */
    override fun onClick(v: View) {
        if (listener != null) {
            when (v.id) {
                /*********** 课程购买提示 *****************/
                R.id.id_buy_course_tip_dialog_close -> {
                    // The dialog is closed before the listener is told, so the listener sees it
                    // already dismissed.
                    dismiss()
                    listener!!.dismiss(v, type)
                }
                R.id.id_buy_course_tip_dialog_buy -> {
                    // Action buttons do not close the dialog; the listener gets this instance and
                    // calls dismiss when it is done.
                    listener!!.click(v, this, type)
                }
                /*********** 取消订单 *****************/
                R.id.id_order_cancle_dialog_close -> {
                    dismiss()
                    listener!!.dismiss(v, type)
                }
                R.id.id_order_cancle_dialog_no -> {
                    listener!!.click(v, this, type)
                }
                R.id.id_order_cancle_dialog_yes -> {
                    listener!!.click(v, this, type)
                }
                /*********** 删除订单 *****************/
                R.id.id_order_delete_dialog_close -> {
                    dismiss()
                    listener!!.dismiss(v, type)
                }
                R.id.id_order_delete_dialog_no -> {
                    listener!!.click(v, this, type)
                }
                R.id.id_order_delete_dialog_yes -> {
                    listener!!.click(v, this, type)
                }
                /*********** 隐私政策 *****************/
                R.id.id_privacy_policy_dialog_no -> {
                    // Neither privacy button closes the dialog here; the listener must call
                    // dismiss.
                    listener!!.click(v, this, type)
                }
                R.id.id_privacy_policy_dialog_yes -> {
                    listener!!.click(v, this, type)
                }
                /*********** 视频购买提示 *****************/
                R.id.id_buy_vip_tip_dialog_close -> {
                    dismiss()
                    listener!!.dismiss(v, type)
                }
                R.id.id_buy_vip_tip_dialog_buy -> {
                    listener!!.click(v, this, type)
                }
            }
        }
    }

    /**
     * 设置点击事件
     */
    fun setClickListener(listener: IZytDialogListener): ZytDialog {
        // Returns this so it can be chained with setType and show.
        this.listener = listener
        return this
    }

    /**
     * 设置类型
     */
    fun setType(type: DialogType): ZytDialog {
        // Must be set before show, which is where the layout is chosen from it.
        this.type = type
        return this
    }
    /**
     * 显示
     */
    fun show() {
        dialog.show()
        // AlertDialog installs its own content when it is first shown, so the custom layout is set
        // only after dialog.show() to take effect.
        setContentView(type)
    }
}
