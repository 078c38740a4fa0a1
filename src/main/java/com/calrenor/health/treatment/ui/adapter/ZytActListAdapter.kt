/*
 * Binds activity list rows: image, title, description, prices, participant count and three status
 * badges. Tapping a row opens the detail screen for that row's activityId. Prices are prefixed
 * with ￥ and the original price is struck through.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytActItem
import com.calrenor.health.treatment.ui.act.ZytActDetailAct
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytActListAdapter : BaseQuickAdapter<ZytActItem, BaseViewHolder>(R.layout.layout_act_list_item) {

    private var actState: Int = 1

    fun setActState(actState: Int) {
        this.actState = actState
    }

    /**
     * Example: "25" becomes "25人参与".
     */
    private fun getJoinNum(num: String): String {
        return "${num}人参与"
    }

    private fun getOriginPrice(originPrice: String): String {
        return "￥$originPrice"
    }

    /**
     * Both price helpers only prefix ￥, so "98" gives "￥98".
     */
    private fun getSalesPrice(price: String): String {
        return "￥$price"
    }

    override fun convert(helper: BaseViewHolder, b: ZytActItem?) {
        if (null != b) {
            // setGone hides the divider when its flag is false, so only the first row (position 0)
            // has no divider.
            helper.setGone(R.id.mLineView, helper.adapterPosition > 0)

            // A null field skips its setter, so the view keeps whatever text or image it already
            // holds.
            if (null != b.img) {
                val imageView = helper.getView<ImageView>(R.id.id_item_act_list_pic)
                ZytImage.loadImage(mContext, b.img!!, imageView)
            }

            if (null != b.title) {
                helper.setText(R.id.id_item_act_list_title, b.title)
            }

            if (null != b.description) {
                helper.setText(R.id.id_item_act_list_desc, b.description)
            }

            if (null != b.newPrice) {
                helper.setText(R.id.id_item_act_list_price, getSalesPrice(b.newPrice!!))
            }

            if (null != b.oldPrice) {
                helper.setText(R.id.id_item_act_list_origin_price, getOriginPrice(b.oldPrice!!))
            }

            // Applied on every bind, whether or not an original price was set.
            ZytString.setTextViewStrikeline(helper.getView<TextView>(R.id.id_item_act_list_origin_price))

            if (null != b.joinNum) {
                helper.setText(R.id.id_item_act_list_join_num, getJoinNum(b.joinNum!!))
            }

            // Flags are compared to string codes, and a null flag counts as not "1" and hides the
            // badge. setVisible makes hidden badges INVISIBLE, so they keep their layout space.
            if ("1" == b.timeToFree) {
                helper.setVisible(R.id.id_item_act_list_tag, true)
            } else {
                helper.setVisible(R.id.id_item_act_list_tag, false)
            }

            if ("1" == b.isHot) {
                helper.setVisible(R.id.id_item_act_list_hot, true)
            } else {
                helper.setVisible(R.id.id_item_act_list_hot, false)
            }

            // The state badge shows only when onGoing is exactly "0".
            if ("0" == b.onGoing) {
                helper.setVisible(R.id.id_item_act_list_state, true)
            } else {
                helper.setVisible(R.id.id_item_act_list_state, false)
            }

            // The detail screen receives the id under the key "act_id"; a null activityId is
            // passed through as null.
            helper.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("act_id", b.activityId)
                ZytUIHelper.start(mContext, ZytActDetailAct::class.java, bundle)
            }
        }
    }
}
