/*
 * Binds notification rows that show a push heading, title and push time. A tap on the row's
 * RelativeLayout hands the item's url to ZytUIHelper.appLinkJump.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytInformation

class ZytInformationAdapter: BaseQuickAdapter<ZytInformation,BaseViewHolder>(R.layout.layout_information_item) {
    override fun convert(helper: BaseViewHolder, item: ZytInformation) {
        helper.setText(R.id.id_information_title,item.pushHead)
        helper.setText(R.id.id_information_content,item.title)
        helper.setText(R.id.id_information_time,item.pushTime)
        // The click is set on the inner RelativeLayout rather than on itemView, and a null url
        // makes the tap do nothing.
        helper.getView<RelativeLayout>(R.id.id_information_rl).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                item.url?.apply {
                    ZytUIHelper.appLinkJump(mContext,this)
                }
            }
        })
    }
}
