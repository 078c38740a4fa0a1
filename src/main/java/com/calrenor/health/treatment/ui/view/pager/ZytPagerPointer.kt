/*
 * A row of page indicator dots: setPointer builds one ImageView per page, and swichPoint moves the
 * selected drawable between them. setPointer must run with a positive count before swichPoint,
 * which indexes the dot list.
 */
package com.calrenor.health.treatment.ui.view.pager

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.util.ZytScreen

class ZytPagerPointer@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mPointViews: MutableList<ImageView>? = null
    private var curPosition: Int = 0

    init {
        init()
    }

    private fun init() {}

    private fun getPointCount(): Int {
        return if (mPointViews == null) 0 else mPointViews!!.size
    }

    /**
     * Rebuilds every dot; curPosition is kept, so the previously selected index stays highlighted
     * if it still exists; otherwise the first dot is selected.
     */
    fun setPointer(pointCount: Int) {
        this.removeAllViews()
        if (mPointViews == null) mPointViews = ArrayList<ImageView>() else mPointViews!!.clear()
        // Example: with dot 4 selected and a new count of 3, 4 >= 3, so dot 0 is highlighted.
        if (curPosition >= pointCount) curPosition = 0
        for (i in 0 until pointCount) {
            val view = ImageView(context)
            view.tag = i

            // The margin of 10 is in raw pixels, while the 5 size goes through ZytScreen.dp2px.
            val params = LinearLayout.LayoutParams(ZytScreen.dp2px(5f).toInt(), ZytScreen.dp2px(5f).toInt())
            params.leftMargin = 10
            view.layoutParams = params
            if (curPosition == i) {
                view.setImageResource(R.drawable.shape_pager_point_select)
            } else {
                view.setImageResource(R.drawable.shape_pager_point_unselect)
            }
            mPointViews!!.add(view)
            this.addView(view)
        }
    }

    fun swichPoint(page: Int) {
        mPointViews!![curPosition].setImageResource(R.drawable.shape_pager_point_unselect)
        // The page is wrapped to the dot count, so a looped pager's positions map back: with 3
        // dots, page 7 selects dot 1.
        curPosition = page % mPointViews!!.size
        mPointViews!![curPosition].setImageResource(R.drawable.shape_pager_point_select)
    }
}
