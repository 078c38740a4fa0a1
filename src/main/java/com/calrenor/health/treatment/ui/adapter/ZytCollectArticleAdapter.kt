/*
 * Binds a collected article to a row and adds a check box whose tick is kept per item in rowChecks
 * and reported to the delete listener with the row position and collectionId. The box is shown
 * only while editFlag is true, and taps on the row container go to the adapter's child-click
 * callback.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytArticle
import com.calrenor.health.treatment.ui.base.ZytBaseEditAdapter
import com.calrenor.health.treatment.util.ZytImage

class ZytCollectArticleAdapter : ZytBaseEditAdapter<ZytArticle, BaseViewHolder>(R.layout.layout_collect_article_item) {


    /**
     * edit下可以使用
     */
    override fun editConvert(item: ZytArticle,helper: BaseViewHolder) {

        // setGone with true makes the top spacer visible, so it appears only above the first row
        // and is gone for every other row.
        helper.setGone(R.id.mTopSpace,helper.adapterPosition == 0)

        ZytImage.loadImage(mContext, item.img,helper.getView(R.id.id_collect_article_img))
        helper.setText(R.id.id_collect_article_name,item.title)
        helper.setText(R.id.id_collect_article_desc,item.description)
        helper.setText(R.id.id_collect_article_read_count,"阅读量：${item.count}")
        helper.setText(R.id.id_collect_article_type_name,item.qCatName)


        val checkBox = helper.getView<CheckBox>(R.id.id_collect_article_chose)

        // The listener is replaced before isChecked is set below, so a change made by this bind is
        // stored against this item and not the item the recycled view held before.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            rowChecks[item] = isChecked
            getOnDeleteListener().onDeleteState(helper.adapterPosition,isChecked,item.collectionId.toString())
        }

        // Every bind sets the box to the row's own tick, or else to the select-all flag.
        checkBox.isChecked = rowChecks[item] ?: checkBoxAll

        if (editFlag){
            helper.setGone(R.id.id_collect_article_chose,true)
        }else{
            helper.setGone(R.id.id_collect_article_chose,false)
        }

        helper.addOnClickListener(R.id.id_collect_article_cl)
    }


}
