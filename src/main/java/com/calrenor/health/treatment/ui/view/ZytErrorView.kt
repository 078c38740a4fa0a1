/*
 * RelativeLayout that inflates layou_error_view into itself and turns taps on its refresh view
 * into a reload call on the registered listener. The view is its own click handler, and a tap
 * before any listener is set does nothing.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.calrenor.health.treatment.R

class ZytErrorView : RelativeLayout, View.OnClickListener {
    private lateinit var reloadView: View
    private var reloadListener: OnReLoadListener? = null

    interface OnReLoadListener {
        fun reload()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_refresh_error -> {
                // With no listener registered the tap is dropped; nothing is queued for later.
                reloadListener?.run {
                    this.reload()
                }
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val parent = LayoutInflater.from(context).inflate(R.layout.layou_error_view, this)
        reloadView =  parent.findViewById(R.id.id_refresh_error) as View
        // The inflated refresh view is the only view wired to this handler, so onClick only sees
        // id_refresh_error.
        reloadView.setOnClickListener(this)
    }

    fun setOnReloadListener(listener: OnReLoadListener){
        this.reloadListener = listener
    }
}
