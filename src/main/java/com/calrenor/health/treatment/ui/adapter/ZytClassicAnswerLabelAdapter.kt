/*
 * Feeds question labels into a FlowLayout through TagAdapter, inflating a new view for each
 * position. Each view shows the label name followed by its count in full-width parentheses, so a
 * count of 12 appears as the name followed by "（12）".
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytQaLabel
import com.calrenor.health.treatment.ui.view.flowlayout.FlowLayout
import com.calrenor.health.treatment.ui.view.flowlayout.TagAdapter

import java.util.ArrayList

class ZytClassicAnswerLabelAdapter : TagAdapter<ZytQaLabel> {
    var context: Context
    var data: ArrayList<ZytQaLabel>
    constructor(context: Context, data: ArrayList<ZytQaLabel>) : super(data){
        this.context = context;
        this.data = data;
    }

    override fun getView(parent: FlowLayout?, position: Int, item: ZytQaLabel?): View {
        // Inflated without a parent, so the FlowLayout supplies layout params when it adds the
        // view; the item is asserted non-null below.
        val v: View = LayoutInflater.from(context).inflate(R.layout.layout_classic_answer_label_item, null)
        val tv_label: TextView = v.findViewById<TextView>(R.id.tv_label)
        tv_label.text = item!!.labelName + "（" + item.count + "）";
        return v;
    }
}
