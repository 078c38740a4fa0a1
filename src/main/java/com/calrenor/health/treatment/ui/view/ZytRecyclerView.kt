/*
 * Subclasses RecyclerView with lists meant for header and footer views; setAdapter passes straight
 * to the base implementation.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 封装
 * （Header/Footer）
 */
class ZytRecyclerView : RecyclerView {
    private val headerViews = ArrayList<View>()
    private val footerViews = ArrayList<View>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * 添加 HeadView
     */
    fun addHeaderView(view: View) {
        // Clearing first means only the most recently added header is kept.
        headerViews.clear()
        headerViews.add(view)
        adapter?.let {
            if (adapter is Adapter<*>) {

            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
    }


}
