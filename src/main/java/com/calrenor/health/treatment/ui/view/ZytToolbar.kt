/*
 * Builds a three-slot toolbar (left, center and right FrameLayouts) from R.layout.layout_toolbar
 * in place of the Toolbar's own children. Callers style the default icon and title, toggle each
 * slot's visibility, attach slot-wide click listeners, or replace a slot's contents with a layout
 * or a view. setCenterTitle puts the title view back after the center slot has been replaced.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.util.ZytLog

class ZytToolbar : Toolbar {
    private val TAG = "ZytToolbar"

    /**
     * The layout is inflated with attachToRoot true, so inflate returns the root; this holds the
     * toolbar itself, and setBgColor colors the whole toolbar.
     */
    private lateinit var content: View
    //左侧布局
    private lateinit var leftLayout: FrameLayout
    private lateinit var leftIcon: ImageView
    //中间布局
    private lateinit var centerLayout: FrameLayout
    private lateinit var centerTitle: TextView
    //右侧布局
    private lateinit var rightLayout: FrameLayout
    private lateinit var rightIcon: ImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other constructors all end here, so every lateinit view is set before any setter runs;
     * the lookups must come after the inflate that adds these ids.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ZytLog.d(TAG, "init")
        // Clears any children the base Toolbar constructor added, so only the inflated layout
        // remains.
        removeAllViews()
        content = LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true)
        leftLayout = findViewById(R.id.id_toolbar_left_layout)
        leftIcon = findViewById(R.id.id_toolbar_left_icon)
        centerLayout = findViewById(R.id.id_toolbar_center_layout)
        centerTitle = findViewById(R.id.id_toolbar_center_title)
        rightLayout = findViewById(R.id.id_toolbar_right_layout)
        rightIcon = findViewById(R.id.id_toolbar_right_icon)
        ZytLog.d(TAG, "constructor")
    }

    fun setBgColor(color: Int) {
        content.setBackgroundColor(color)
    }

    fun setTitleColor(color: Int) {
        centerTitle.setTextColor(color)
    }

    fun setLeftIcon(resId: Int) {
        leftIcon.setImageResource(resId)
    }

    fun setLeftVisibility(visibility: Int) {
        leftLayout.visibility = visibility
    }

    fun setTitleVisibility(visibility: Int) {
        centerLayout.visibility = visibility
    }

    fun setRightVisibility(visibility: Int) {
        rightLayout.visibility = visibility
    }

    /**
     * The listener goes on the whole slot, so the tap area also covers any custom view placed
     * there; null removes it.
     */
    fun setLeftListener(listener: OnClickListener?) {
        leftLayout.setOnClickListener(listener)
    }

    fun setCenterListener(listener: OnClickListener?) {
        centerLayout.setOnClickListener(listener)
    }

    fun setRightListener(listener: OnClickListener?) {
        rightLayout.setOnClickListener(listener)
    }

    fun setRightIcon(resId: Int) {
        rightIcon.setImageResource(resId)
    }

    /**
     * Forces the slot visible even if setLeftVisibility hid it, then inflates layoutId attached to
     * leftLayout, so the layout's own FrameLayout params apply.
     */
    fun setLeftCusView(layoutId: Int) {
        //移除之前必须先清空布局
        leftLayout.removeAllViews()
        if (leftLayout.visibility != View.VISIBLE) {
            leftLayout.visibility = View.VISIBLE
        }
        LayoutInflater.from(context).inflate(layoutId, leftLayout, true)
    }

    fun setRightCusView(layoutId: Int) {
        rightLayout.removeAllViews()
        if (rightLayout.visibility != View.VISIBLE) {
            rightLayout.visibility = View.VISIBLE
        }
        LayoutInflater.from(context).inflate(layoutId, rightLayout, true)
    }

    fun setCenterCusView(layoutId: Int) {
        centerLayout.removeAllViews()
        if (centerLayout.visibility != View.VISIBLE) {
            centerLayout.visibility = View.VISIBLE
        }
        LayoutInflater.from(context).inflate(layoutId, centerLayout, true)
    }

    /**
     * v must already have layout params and no parent: its params are copied into FrameLayout
     * params, keeping its width and height while gravity is forced to CENTER.
     */
    fun setLeftCusView(v: View) {
        leftLayout.removeAllViews()
        if (leftLayout.visibility != View.VISIBLE) {
            leftLayout.visibility = View.VISIBLE
        }
        val lp = FrameLayout.LayoutParams(v.layoutParams)
        lp.gravity = Gravity.CENTER
        leftLayout.addView(v, lp)
    }

    fun setRightCusView(v: View) {
        rightLayout.removeAllViews()
        if (rightLayout.visibility != View.VISIBLE) {
            rightLayout.visibility = View.VISIBLE
        }
        val lp = FrameLayout.LayoutParams(v.layoutParams)
        lp.gravity = Gravity.CENTER
        rightLayout.addView(v, lp)
    }

    /**
     * Unlike the left and right view variants, this neither forces the slot visible nor centers v.
     */
    fun setCenterCusView(v: View) {
        centerLayout.removeAllViews()
        centerLayout.addView(v)
    }

    /**
     * A null parent means a custom center view replaced the title; the title is then put back,
     * centered, in an emptied and visible slot, relying on its retained params being FrameLayout
     * params. Otherwise only color and text change.
     */
    fun setCenterTitle(title: String, color: Int) {
        if (centerTitle.parent == null) {
            centerLayout.removeAllViews()
            if (centerLayout.visibility != View.VISIBLE) {
                centerLayout.visibility = View.VISIBLE
            }
            val lp = centerTitle.layoutParams as FrameLayout.LayoutParams
            lp.gravity = Gravity.CENTER
            centerLayout.addView(centerTitle)
        }
        centerTitle.setTextColor(color)
        centerTitle.setText(title)
    }

    fun setCenterTitle(title: String) {
        if (centerTitle.parent == null) {
            centerLayout.removeAllViews()
            if (centerLayout.visibility != View.VISIBLE) {
                centerLayout.visibility = View.VISIBLE
            }
            val lp = centerTitle.layoutParams as FrameLayout.LayoutParams
            lp.gravity = Gravity.CENTER
            centerLayout.addView(centerTitle)
        }
        centerTitle.setText(title)
    }
}
