/*
 * Binds each ZytSearch into a layout_search_item row. Every occurrence of the current search term
 * in the name and text is coloured #25B373 by wrapping it in an HTML font tag, which Html.fromHtml
 * then renders.
 */
package com.calrenor.health.treatment.ui.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSearch

class ZytSearchAdapter : BaseQuickAdapter<ZytSearch, BaseViewHolder>(R.layout.layout_search_item) {

    private var changeText:String = ""

    /**
     * Only rows bound after this call use the new term. Rows already on screen keep the old
     * highlight until they are rebound.
     */
    fun setChangeText(text:String){
        changeText = text
    }

    /**
     * 用于对RecyclerView进行适配，并初始化各项组件的数据
     * */
    override fun convert(helper: BaseViewHolder, item: ZytSearch?) {

        helper.setText(R.id.id_search_title_item,Html.fromHtml(item!!.name.replace(changeText, "<font color=\"#25B373\">"+changeText+"</font>")))
        helper.setText(R.id.id_search_text_item,Html.fromHtml(item.text.replace(changeText, "<font color=\"#25B373\">"+changeText+"</font>")))
        helper.addOnClickListener(R.id.id_search_detail)

    }

}
