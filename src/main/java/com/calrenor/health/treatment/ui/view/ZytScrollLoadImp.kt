/*
 * Calls ZytScrollCallback.onScrollBottom whenever a list using LinearLayoutManager or a subclass
 * such as GridLayoutManager is scrolled to its end along its orientation. Other layout managers
 * never trigger it.
 */
package com.calrenor.health.treatment.ui.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 预加载
 */
class ZytScrollLoadImp(private val callback: ZytScrollCallback) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is LinearLayoutManager -> {
                when (layoutManager.orientation) {
                    RecyclerView.VERTICAL -> {
                        // The end is reached when extent plus offset covers the range, e.g. 800 +
                        // 1200 >= 2000. The check runs on each scroll event, so the callback can
                        // fire repeatedly at the end.
                        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                            callback.onScrollBottom()
                        }
                    }
                    else -> {
                        if (recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange()) {
                            callback.onScrollBottom()
                        }
                    }
                }
            }
        }
    }

}
