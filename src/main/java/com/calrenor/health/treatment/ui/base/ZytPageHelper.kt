/*
 * Switches one content container between its content and a loading, error or empty view. On
 * construction it takes the container's only child as the content view and appends the three state
 * views, all hidden. Each show method makes its own view visible and hides the others, stopping
 * the loading animation if the loading view was showing. The content view must be the container's
 * single child when the helper is built; otherwise every show call fails on the uninitialised
 * contentView.
 */
package com.calrenor.health.treatment.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytErrorView
import com.calrenor.health.treatment.ui.view.ZytLoadingView

// 页面辅助类

class ZytPageHelper(private var context : Context, private val contentLayout : ViewGroup) {

    private val TAG = ZytPageHelper::class.java.simpleName

    private lateinit var contentView : View

    private lateinit var loadingView : ZytLoadingView

    private lateinit var errorView : ZytErrorView

    private lateinit var emptyView : ZytEmptyView

    init {
        initView()
    }

    private fun initView() {
        // Must run before the state views are added, since they raise the child count above one.
        if (contentLayout.childCount == 1) {
            contentView = contentLayout.getChildAt(0)
        }

        loadingView = ZytLoadingView(context)
        contentLayout.addView(loadingView)

        errorView = ZytErrorView(context)
        contentLayout.addView(errorView)

        emptyView = ZytEmptyView(context)
        contentLayout.addView(emptyView)

        // The added views start hidden, so the content stays showing until a show method is
        // called.
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    fun setRefreshListener(listener : ZytErrorView.OnReLoadListener) {
        if (errorView != null) {
            errorView.setOnReloadListener(listener)
        }
    }

    /**
     * Visibility is written only when it differs, so repeated calls leave views untouched.
     */
    fun showContentView() {
        if (contentView.visibility != View.VISIBLE)
            contentView.visibility = View.VISIBLE
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
            if (loadingView.hasStarted()) loadingView.stopAnimator()
        }
        if (errorView.visibility == View.VISIBLE) errorView.visibility = View.GONE
        if (emptyView.visibility == View.VISIBLE) emptyView.visibility = View.GONE
    }

    fun showEmptyView() {
        if (emptyView.visibility != View.VISIBLE)
            emptyView.visibility = View.VISIBLE

        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
            if (loadingView.hasStarted()) loadingView.stopAnimator()
        }

        if (contentView.visibility == View.VISIBLE)
            contentView.visibility = View.GONE

        if (errorView.visibility == View.VISIBLE)
            errorView.visibility = View.GONE
    }

    fun showErrorView() {
        if (errorView.visibility != View.VISIBLE)
            errorView.visibility = View.VISIBLE

        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
            if (loadingView.hasStarted()) loadingView.stopAnimator()
        }

        if (contentView.visibility == View.VISIBLE) {
            contentView.visibility = View.GONE
        }

        if (emptyView.visibility == View.VISIBLE) emptyView.visibility = View.GONE
    }

    fun showLoadingView() {
        // Starts the animator before showing. The content is made INVISIBLE rather than GONE, so
        // it keeps its space in the layout, while the error and empty views become GONE.
        if (!loadingView.hasStarted()) loadingView.startAnimator()
        if (loadingView.visibility != View.VISIBLE)
            loadingView.visibility = View.VISIBLE

        if (contentView.visibility == View.VISIBLE)
            contentView.visibility = View.INVISIBLE

        if (errorView.visibility == View.VISIBLE) errorView.visibility = View.GONE
        if (emptyView.visibility == View.VISIBLE) emptyView.visibility = View.GONE
    }
}
