/*
 * Lays out member package cards in a row and highlights one of them. Each card is a third of the
 * screen width after margins. setPosition stores the selected index and rebinds every row. convert
 * then picks the highlighted or the white background by comparing that index with each holder's
 * adapter position.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMemberActivity
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

/**
 * 会员套餐活动
 */
class ZytMemberActivityAdapter(data: ArrayList<ZytMemberActivity>) : BaseQuickAdapter<ZytMemberActivity, BaseViewHolder>(R.layout.layout_member_activity_item, data){

    /**
     * Index of the highlighted card. It starts at 0, so the first card is highlighted until
     * setPosition is called.
     */
    private var position:Int = 0

    /**
     * notifyDataSetChanged rebinds all rows, so the old card loses its highlight and the new one
     * gains it.
     */
    fun setPosition(position: Int){
        this.position = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ZytMemberActivity?) {
        val img = helper.getView<RelativeLayout>(R.id.id_member_activity_img)
        val params: LinearLayout.LayoutParams = img.layoutParams as LinearLayout.LayoutParams
        // The screen width less 50dp is split in three. On a 1080px screen at density 3, that
        // gives (1080 - 150) / 3 = 310px per card.
        val width = (ZytScreen.getScreenWidth()-ZytScreen.dp2px(50f).toInt())/3
        params.width = width
        // The first card gets a 15dp left margin, the last a 15dp right margin, and the rest 5dp
        // on each side. For three cards the margins add up to 15+5 + 5+5 + 5+15 = 50dp, the amount
        // taken off above.
        if (helper.adapterPosition==0){
            params.setMargins(ZytScreen.dp2px(15f).toInt(),0,ZytScreen.dp2px(5f).toInt(),0)
        }else if(helper.adapterPosition==data.size-1){
            params.setMargins(ZytScreen.dp2px(5f).toInt(),0,ZytScreen.dp2px(15f).toInt(),0)
        }else{
            params.setMargins(ZytScreen.dp2px(5f).toInt(),0,ZytScreen.dp2px(5f).toInt(),0)
        }
        img.layoutParams = params
        helper.setText(R.id.id_member_activity_title,item!!.packName)
        helper.setText(R.id.id_member_activity_new_price,item.activityPrice)
        helper.setText(R.id.id_member_activity_old_price,"¥"+item.oldPrice)
        helper.setText(R.id.id_member_activity_desc,item.adDesc)
        // A null or empty makeDesc hides its line.
        if (!item.makeDesc.isNullOrEmpty()){
            // With a makeDesc present, both the ad description and the makeDesc line are made
            // visible.
            helper.setGone(R.id.id_member_activity_desc,true)
            helper.setGone(R.id.id_member_makeDesc,true)
            helper.setText(R.id.id_member_makeDesc,item.makeDesc)
        }else{
            helper.setGone(R.id.id_member_makeDesc,false)
        }
        // Only the row whose adapter position equals the stored index gets the highlighted
        // background.
        if (position==helper.adapterPosition){
            helper.setBackgroundRes(R.id.id_member_activity_img,R.drawable.shape_vip_activity_item)
        }else{
            helper.setBackgroundRes(R.id.id_member_activity_img,R.drawable.shape_vip_activity_white_item)
        }
        helper.addOnClickListener(R.id.id_member_activity_img)
        ZytString.setTextViewStrikeline(helper.getView(R.id.id_member_activity_old_price))
    }
}
