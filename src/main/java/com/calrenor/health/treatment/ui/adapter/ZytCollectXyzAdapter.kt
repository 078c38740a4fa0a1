/*
 * Binds a collected item of type ZytCollectionXyz to a row: title, image, a tag badge chosen from
 * markDesc, and a check box shown only in edit mode. The box's tick is kept per item in rowChecks
 * and reported with collectionId to the delete listener. Clicks on the row container go to the
 * adapter's child-click callback.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytCollectionXyz
import com.calrenor.health.treatment.ui.base.ZytBaseEditAdapter
import com.calrenor.health.treatment.util.ZytImage

class ZytCollectXyzAdapter : ZytBaseEditAdapter<ZytCollectionXyz, BaseViewHolder>(R.layout.layout_collection_xyz_item) {


    /**
     * edit下可以使用
     */
    override fun editConvert(item: ZytCollectionXyz,helper: BaseViewHolder) {

        helper.setText(R.id.id_collect_xyz_name, item.title)
        ZytImage.loadImage(mContext, item.imageUrl,helper.getView(R.id.id_collection_xyz_img))

        // The badge is made visible first because a recycled view may still be hidden by the else
        // branch of an earlier row.
        helper.setVisible(R.id.id_collect_xyz_tag_iv,true)
        // Only the three exact markDesc values pick a badge. Any other value, including one in a
        // different letter case or a null, falls to else.
        when(item.markDesc){
            "精品" ->{
                helper.setBackgroundRes(R.id.id_collect_xyz_tag_iv,R.drawable.ic_jingpin_tag)
            }
            "vip" ->{
                helper.setBackgroundRes(R.id.id_collect_xyz_tag_iv,R.drawable.ic_vip_tag)
            }
            "免费" ->{
                helper.setBackgroundRes(R.id.id_collect_xyz_tag_iv,R.drawable.ic_free_tag)
            }

            else ->{
                // setVisible with false makes the badge invisible rather than gone, so it keeps
                // its space in the layout.
                helper.setVisible(R.id.id_collect_xyz_tag_iv,false)
            }
        }

        val checkBox = helper.getView<CheckBox>(R.id.id_collection_xyz_chose)

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            rowChecks[item] = isChecked
            getOnDeleteListener().onDeleteState(helper.adapterPosition,isChecked,item.collectionId.toString())
        }

        // Every bind sets the box to the row's own tick, or else to the select-all flag.
        checkBox.isChecked = rowChecks[item] ?: checkBoxAll

        if (editFlag){
            helper.setGone(R.id.id_collection_xyz_chose,true)
        }else{
            helper.setGone(R.id.id_collection_xyz_chose,false)
        }

        helper.addOnClickListener(R.id.id_xyz_cl)
    }


}
