/*
 * Binds cure options into fixed-width cards, sizing and spacing each card by its place in the list
 * and marking the card at the stored position as selected. Which price, lock, buy and free views
 * show depends on the adapter-wide flags from setVipFlag together with each item's singlePayFlag.
 * setVipFlag does not refresh the list, so it should run before data is bound, while setPosition
 * redraws every card.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytCure
import com.calrenor.health.treatment.util.ZytScreen

class ZytCureDetailAdapter : BaseQuickAdapter<ZytCure, BaseViewHolder>(R.layout.layout_disease_details_item) {

    private var position = 0
    //vipFlag,isVipUser  0免费疗法 1收费疗法   0-免费 1-VIP
    private var vipFlag = ""
    private var isVipUser = ""
    private var diseaseName = ""


    fun setPosition(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }

    fun setVipFlag(vipFlag: String, isVipUser: String, diseaseName: String) {
        this.vipFlag = vipFlag
        this.isVipUser = isVipUser
        this.diseaseName = diseaseName
    }

    override fun convert(helper: BaseViewHolder, item: ZytCure?) {
        val contentLl = helper.getView<RelativeLayout>(R.id.id_cure_item_ll)
        val params = contentLl.layoutParams as LinearLayout.LayoutParams
        // Three cards share the screen width less 15 dp; with a 1080 px screen and dp2px(15)
        // returning 45, each card is 345 px wide.
        params.width = (ZytScreen.getScreenWidth() - ZytScreen.dp2px(15)) / 3
        // Outer edges get 15 dp and inner gaps 5 dp; a single item matches index 0 first, so it
        // gets the left-edge margins.
        if (helper.adapterPosition == 0) {
            params.setMargins(ZytScreen.dp2px(15), 0, ZytScreen.dp2px(5), 0)
        } else if (helper.adapterPosition == data.size - 1) {
            params.setMargins(ZytScreen.dp2px(5), 0, ZytScreen.dp2px(15), 0)
        } else {
            params.setMargins(ZytScreen.dp2px(5), 0, ZytScreen.dp2px(5), 0)
        }
        contentLl.layoutParams = params


        helper.setText(R.id.id_cure_number, "疗法${helper.adapterPosition + 1}")
        helper.setText(R.id.id_cure_name, "$diseaseName·${item!!.cureName}")
        helper.setText(R.id.id_cure_price, "￥${item.singlePayPrice}")
        helper.getView<View>(R.id.id_cure_item_ll).isSelected = position == helper.adapterPosition
        helper.getView<View>(R.id.id_cure_number).isSelected = position == helper.adapterPosition
        helper.setGone(R.id.tv_free_tag, vipFlag == "0")
        // The lock and buy button show only for a non-VIP user on a paid cure whose singlePayFlag
        // is not 1; setGone hides the view when the condition is false.
        helper.setGone(R.id.id_cure_lock, isVipUser != "1" && vipFlag != "0" && item.singlePayFlag != "1")
        helper.setGone(R.id.id_cure_buy_now, isVipUser != "1" && vipFlag != "0" && item.singlePayFlag != "1")
        helper.setGone(R.id.id_cure_price, isVipUser != "1" && vipFlag != "0")
        helper.setGone(R.id.tv_buy_tag, isVipUser != "1" && vipFlag != "0" && item.singlePayFlag != "0")

        helper.addOnClickListener(R.id.id_cure_buy_now)

    }

}
