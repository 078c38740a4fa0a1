/*
 * ExpandableListView that measures to the full height of all its rows instead of a scrolling
 * window, by replacing the parent's height limit during measurement.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ExpandableListView

class ZytExpandaleListView :
    ExpandableListView {
    constructor(ctx: Context) : this(ctx, null)
    constructor(ctx: Context, attributes: AttributeSet?) : this(ctx, attributes, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // 以最大高度测量，使列表完全展开
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size that fits in a MeasureSpec's size bits; with
        // AT_MOST the list measures every row and takes their total height, whatever limit the
        // parent passed.
        val newHeightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(
            Int.MAX_VALUE shr 2,
            View.MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
