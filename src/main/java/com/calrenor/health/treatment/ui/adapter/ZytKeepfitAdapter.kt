/*
 * Binds keep-fit entries with a name, description, cure names and a picture that falls back to
 * ic_default_img. It then styles a charge tag from the item's charge code.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytKeepfit
import com.calrenor.health.treatment.util.ZytImage

class ZytKeepfitAdapter : BaseQuickAdapter<ZytKeepfit, BaseViewHolder>(R.layout.layout_keepfit_adapter_item){

    override fun convert(helper: BaseViewHolder, item: ZytKeepfit?) {

        helper.setText(R.id.id_keepfit_adapter_item_name, item!!.keepFitLifeName)
        helper.setText(R.id.id_keepfit_adapter_item_desc, item.keepFitLifeDesc)
        // The study-count view shows cureNames.
        helper.setText(R.id.id_keepfit_adapter_item_study_count, item.cureNames)
        ZytImage.loadImage(mContext, item.imageUrl, helper.getView(R.id.id_keepfit_adapter_item_pic), R.drawable.ic_default_img)

        val tvFree= helper.getView<TextView>(R.id.tv_free_tag)
        // Code "0" shows the tag unselected, "1" and "2" show it selected with different text, and
        // "3" hides it. Any other value, including null, leaves the tag's visibility, selected
        // state and text unchanged.
        when(item.charge){
            "0" -> {
                tvFree.visibility=View.VISIBLE
                tvFree.isSelected=false
                tvFree.text="免费"
            }
            "1" -> {
                tvFree.visibility=View.VISIBLE
                tvFree.isSelected=true
                tvFree.text="收费"
            }
            "2" -> {
                tvFree.visibility=View.VISIBLE
                tvFree.isSelected=true
                tvFree.text="已购买"
            }
            "3" -> tvFree.visibility=View.GONE
        }
    }
}
