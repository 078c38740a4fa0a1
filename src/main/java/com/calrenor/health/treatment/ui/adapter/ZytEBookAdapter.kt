/*
 * Binds e-book entities into list rows using one of two layouts chosen when the adapter is built.
 * The layoutType selects which binder runs, while layoutResId goes to the base adapter. The caller
 * must pair the two so that the view ids each binder looks up exist in the inflated layout. A
 * layoutType other than the two constants binds nothing.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytEBookAdapter(val layoutType: Int, layoutResId: Int) :
    BaseQuickAdapter<ZytEBook, BaseViewHolder>(layoutResId) {

    /**
     * Values accepted for layoutType; each one selects the matching private binder in convert.
     */
    companion object {
        /**绘本-列表布局类型*/
        const val LayoutTypeList = 0
        /**绘本-我的绘本布局类型*/
        const val LayoutTypeUser = 1
    }

    /**
     * A null item throws here through the !! assertion.
     */
    override fun convert(helper: BaseViewHolder, item: ZytEBook?) {
        when (layoutType) {
            LayoutTypeList -> dealListLayout(helper, item!!)
            LayoutTypeUser -> dealUserLayout(helper, item!!)
        }
    }

    private fun dealListLayout(helper: BaseViewHolder, item: ZytEBook) {
        // Prepending "" turns the picture into a String, so a null ebookPic is passed on as the
        // text "null".
        ZytImage.loadImage(mContext, "" + item.ebookPic, helper.getView(R.id.id_ebook_adapter_item_img))
        helper.setText(R.id.id_ebook_adapter_item_title, item.ebookName)
        helper.setText(R.id.id_ebook_adapter_item_num, "${item.studyCount}人购买")
        helper.setText(R.id.id_ebook_adapter_item_new_price, "¥${item.newPrice}")
    }

    private fun dealUserLayout(helper: BaseViewHolder, item: ZytEBook) {
        ZytImage.loadImage(mContext, "" + item.ebookPic, helper.getView(R.id.id_ebook_user_adapter_item_pic))
        helper.setText(R.id.id_ebook_user_adapter_item_title, item.ebookName)
        helper.setText(R.id.id_ebook_user_adapter_item_studycount, "${item.studyCount}加入学习")
        helper.setText(R.id.id_ebook_user_adapter_item_desc, item.ebookDesc)
        // Only applies the strike-through style to the old-price view; no price text is set on it
        // here.
        ZytString.setTextViewStrikeline(helper.getView(R.id.id_ebook_adapter_item_old_price))
    }
}
