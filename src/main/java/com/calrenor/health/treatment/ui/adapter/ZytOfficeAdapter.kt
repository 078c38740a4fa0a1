/*
 * Renders the side tab of medical offices. Each row shows the office name, an icon chosen by
 * officeId, and a selected look driven by selectFlag. The same flag sets isSelected on the icon,
 * the row container and the name, so their selector drawables switch state together. Taps on the
 * row container go to the item-child click listener, which gets the row's position.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytOffice

/**
 * 科室选择 Adapter
 */
class ZytOfficeAdapter:BaseQuickAdapter<ZytOffice, BaseViewHolder>(R.layout.layout_side_tab_item){
    /**
     * BaseQuickAdapter calls this for each bound row. Every branch either sets an icon or clears
     * it to null, so a recycled row never keeps the icon of the office it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: ZytOffice?) {
        // The item is forced non-null, so a null entry in the list throws a NullPointerException
        // here before anything is bound.
        helper.setText(R.id.id_side_tab_item_name,item!!.officeName)
        // officeId picks the icon; "" is the entry for all offices. Ids with no case, including
        // "8" and anything above "20", show no icon.
        when(item.officeId){
            "" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_all)}
            "1" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_gynecology)}
            "2" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_breathe)}
            "3" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_vessel)}
            "4" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_digestio)}
            "5" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_orthopedics)}
            "6" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_features)}
            "7" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_skin)}
            "9" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_neuro)}
            "10" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_internal)}
            "11" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_urinary)}
            "12" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_medicine)}
            "13" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_nutrition)}
            "14" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_neurology)}
            "15" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_otolaryngology)}
            "16" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_surgery)}
            "17" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_infectious_diseases)}
            "18" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_orthopaedic)}
            "19" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_dermatology)}
            "20" -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_office_pediatric_ophthalmology)}
            else -> {helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageDrawable(null)}
        }
        // A selectFlag of "1" marks the icon as selected, and any other value, null included,
        // clears it. Because the view is reused, this must be set on every bind, not only when the
        // row becomes selected. Otherwise a recycled row would keep the last row's state.
        helper.getView<View>(R.id.id_side_tab_item_pic).isSelected = item.selectFlag == "1"
        // The row container takes the same state as the icon, so its background switches in step
        // with it.
        helper.getView<View>(R.id.id_side_tab_item).isSelected = item.selectFlag == "1"
        // The name takes the same state as well, so its text color can follow the selection when
        // its drawable or color is a selector.
        helper.getView<View>(R.id.id_side_tab_item_name).isSelected = item.selectFlag == "1"

        // The click is bound to the row container rather than to the icon or the name, so a tap
        // anywhere in the row reports this row's position.
        helper.addOnClickListener(R.id.id_side_tab_item)
    }
}
