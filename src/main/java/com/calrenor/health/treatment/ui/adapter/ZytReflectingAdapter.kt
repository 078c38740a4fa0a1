/*
 * Binds each ZytReflecting course into a layout_reflecting_adapter_item row showing its name,
 * description, study count with the "加入学习" suffix and cover image. A tag's text, selection and
 * visibility follow the charge code. Taps on the whole item go to the adapter's child-click
 * listener.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytReflecting
import com.calrenor.health.treatment.util.ZytImage

class ZytReflectingAdapter : BaseQuickAdapter<ZytReflecting, BaseViewHolder>(R.layout.layout_reflecting_adapter_item) {

    /**
     * 用于对RecyclerView进行适配，以及初始化视图组件数据
     * */
    override fun convert(helper: BaseViewHolder, item: ZytReflecting?) {

        //最新课程：名称
        helper.setText(R.id.id_reflecting_adapter_item_name,item!!.reflectingName)

        //最新课程：描述
        helper.setText(R.id.id_reflecting_adapter_item_desc,item.desc)
        //最新课程：课程播放量
        helper.setText(R.id.id_reflecting_adapter_item_study_count,item.studyCount+"加入学习")

        //最新课程：课程封面
        val videoImgUrl = item.imageUrl
        ZytImage.loadImage(mContext, videoImgUrl, helper.getView<ImageView>(R.id.id_reflecting_adapter_item_pic),R.drawable.ic_default_img)


        helper.addOnClickListener(R.id.id_reflecting_adapter_item)

        // The cast throws ClassCastException if tv_free_tag is not a TextView in the layout.
        val tv_free_tag = helper.getView<View>(R.id.tv_free_tag) as TextView
        // Charge "0" and "2" show an unselected tag reading 免费 or 已购买, "1" shows a selected 收费
        // tag, and "3" hides the tag. Any other value changes nothing, so a reused row keeps its
        // previous tag.
        when (item.charge) {
            "0" -> {

                tv_free_tag.visibility = View.VISIBLE
                tv_free_tag.isSelected=false
                tv_free_tag.text="免费"

            }

            "1" -> {

                tv_free_tag.visibility = View.VISIBLE
                tv_free_tag.isSelected=true
                tv_free_tag.text="收费"

            }


            "2" -> {

                tv_free_tag.visibility = View.VISIBLE
                tv_free_tag.isSelected=false
                tv_free_tag.text="已购买"

            }


            "3" -> {

                tv_free_tag.visibility = View.GONE

            }
        }
    }
}
