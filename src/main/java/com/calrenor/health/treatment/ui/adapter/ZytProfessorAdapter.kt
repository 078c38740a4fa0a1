/*
 * Binds each ZytProfessor into a layout_professor_item row with the teacher name and head image.
 * Tapping the row opens ZytLecturerDetailsAct with that teacher's id in the bundle.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytProfessor
import com.calrenor.health.treatment.ui.act.ZytLecturerDetailsAct
import com.calrenor.health.treatment.util.ZytImage

class ZytProfessorAdapter : BaseQuickAdapter<ZytProfessor, BaseViewHolder>(R.layout.layout_professor_item) {

    /**
     * 用于对RecyclerView进行适配，并初始化各项组件的数据
     * */
    override fun convert(helper: BaseViewHolder, item: ZytProfessor) {
        helper.setText(R.id.id_professor_name,item.teacherName)
        // Concatenating with an empty string hands loadImage a String rather than the raw
        // headImage value.
        ZytImage.loadImage(mContext,""+item.headImage,helper.getView<ImageView>(R.id.id_professor_img))

        // A new listener is attached on every bind and captures the current item, so a reused row
        // opens the teacher it now shows rather than an earlier one.
        helper.getView<LinearLayout>(R.id.id_professor_rl)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    bundle.putString("teacher_id",item.teacherId)
                    ZytUIHelper.start(mContext, ZytLecturerDetailsAct::class.java, bundle)
                }
            });
    }

}
