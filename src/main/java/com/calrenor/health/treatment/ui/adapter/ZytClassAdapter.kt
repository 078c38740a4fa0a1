/*
 * Binds course entries into cards about half the screen width wide, giving the first and last
 * cards wider outer margins. Each card shows a picture, the class name, the description, a study
 * count with a suffix, and a line combining chapter count and price.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytScreen

import java.util.ArrayList

class ZytClassAdapter : BaseQuickAdapter<ZytExcellentCourse,BaseViewHolder> {
    constructor(data: ArrayList<ZytExcellentCourse>):super(R.layout.layout_member_class_item,data){
    }

    override fun convert(helper: BaseViewHolder, item: ZytExcellentCourse?) {
        val  layoutParams  =  (helper?.getView<LinearLayout>(R.id.llyt_item)?.getLayoutParams()) as RecyclerView.LayoutParams;
        // With two or fewer items the width is (screen width − 40dp) / 2, otherwise (screen width
        // − 60dp) / 2. On a 1080px screen at 3x density, 40dp is 120px, giving 480px, and 60dp is
        // 180px, giving 450px.
        if(getData().size<=2){
            layoutParams.width = (ZytScreen.getScreenWidth()-ZytScreen.dp2px(40f).toInt())/2;
        }else {
            layoutParams.width = (ZytScreen.getScreenWidth()-ZytScreen.dp2px(60f).toInt())/2;
        }
        helper?.getView<LinearLayout>(R.id.llyt_item)?.layoutParams = layoutParams
        // The first card gets a 15dp start margin and a 10dp end margin, and the last card gets
        // only a 15dp end margin. Every other card gets a 10dp end margin. With a single item, the
        // first-card branch applies.
        when{
            helper?.adapterPosition == 0 ->  layoutParams.setMargins(ZytScreen.dp2px(15f).toInt(), 0, ZytScreen.dp2px(10f).toInt(), 0)
            helper?.adapterPosition ==  getData().size-1 -> layoutParams.setMargins(0, 0, ZytScreen.dp2px(15f).toInt(), 0)
            else ->   layoutParams.setMargins(0, 0, ZytScreen.dp2px(10f).toInt(), 0)
        }

        ZytImage.loadImage(mContext,""+item?.classPicture,helper.getView<ImageView>(R.id.id_class_item_img))
        helper?.setText(R.id.id_class_title_item,item?.className)
        helper?.setText(R.id.id_class_desc_item,item?.description)
        helper?.setText(R.id.tv_study_num,item?.studyCount+"人加入学习")
        // Chapter count "8" and price "49" render as "8讲/¥49".
        helper?.setText(R.id.tv_price,item?.chapterNum+"讲/¥${item?.price}")
    }
}
