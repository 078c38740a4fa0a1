/*
 * RelativeLayout that inflates layout_empty_view into itself and exposes its tip TextView through
 * setTipsText.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.calrenor.health.treatment.R

class ZytEmptyView : RelativeLayout {

    private lateinit var tv_empty_tips: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val parent =
            LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this)
        // The TextView is captured at construction, so setTipsText can be called straight after
        // the view is created.
        tv_empty_tips = parent.findViewById(R.id.id_empty_view_tv) as TextView
    }

    fun setTipsText(tips: String) {
        // An empty string leaves the text from the layout in place instead of blanking it.
        if (tips.isNotEmpty()) tv_empty_tips.text = tips
    }
}
