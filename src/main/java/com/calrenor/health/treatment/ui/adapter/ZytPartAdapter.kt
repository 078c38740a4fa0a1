/*
 * Binds each ZytPart into a side-tab row of layout_side_tab_item. The name goes into the text
 * view, positionId picks one of the selector drawables for the picture, and selectFlag decides
 * whether the picture, the row and the name are marked selected. Taps on the picture are passed to
 * the adapter's child-click listener rather than handled here.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytPart

class ZytPartAdapter : BaseQuickAdapter<ZytPart, BaseViewHolder>(R.layout.layout_side_tab_item) {
    /**
     * 用于对RecyclerView进行适配，并初始化各项组件的数据
     * */
    override fun convert(helper: BaseViewHolder, item: ZytPart?) {
        // item!! means a null item throws a NullPointerException before anything is bound.
        helper.setText(R.id.id_side_tab_item_name, item!!.positionName)
        // Ids "6" to "10" reuse the same drawables as "1" to "5". An id that matches no branch
        // sets no image in this call, so the view keeps whatever it last showed.
        when (item.positionId) {
            "" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_all);
            "1" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_head)
            "2" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_thoracoabdominal)
            "3" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_back)
            "4" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_upper)
            "5" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_legs)
            "6" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_head)
            "7" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_thoracoabdominal)
            "8" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_back)
            "9" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_upper)

            "10" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_legs)

            "11" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_hand)

            "12" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
                .setImageResource(R.drawable.selector_office_foot)

            "13"-> helper.getView<ImageView>(R.id.id_side_tab_item_pic)
            .setImageResource(R.drawable.selector_office_ear)
        }
        // Both branches set the state explicitly because view holders are reused, so a row bound
        // with selectFlag "1" and later rebound with "0" is cleared. Only the exact string "1"
        // counts as selected.
        if (item.selectFlag == "1") {
            helper.getView<View>(R.id.id_side_tab_item_pic).setSelected(true);
            helper.getView<View>(R.id.id_side_tab_item).setSelected(true);
            helper.getView<View>(R.id.id_side_tab_item_name).setSelected(true);
        } else {
            helper.getView<View>(R.id.id_side_tab_item_pic).setSelected(false)
            helper.getView<View>(R.id.id_side_tab_item).setSelected(false)
            helper.getView<View>(R.id.id_side_tab_item_name).setSelected(false)
        }

        // Registers the picture id with BaseQuickAdapter so that taps on it reach the item
        // child-click listener set by the owner of this adapter.
        helper.addOnClickListener(R.id.id_side_tab_item_pic)
    }

}
