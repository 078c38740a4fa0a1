/*
 * Shows each member benefit as its description text beside an icon loaded from iconImg.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMemberIcon
import com.calrenor.health.treatment.util.ZytImage

class ZytMemberIconAdapter : BaseQuickAdapter<ZytMemberIcon, BaseViewHolder>(R.layout.layout_member_icon_item){

    override fun convert(helper: BaseViewHolder, item: ZytMemberIcon?) {
        // The item is forced non-null, so a null entry throws, and iconImg is turned into text
        // before loading.
        helper.setText(R.id.id_member_activity_tv,item!!.description)
        ZytImage.loadImage(mContext,item.iconImg.toString(),helper.getView(R.id.id_member_activity_icon))
    }
}
