/*
 * Shows the loading drawable in a centered ImageView and passes control calls on to it, with this
 * layout acting as the view that runs the drawable's animation. Hiding the layout stops the
 * animation.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * 自定义loading 文件
 */
class ZytLoadingView : LinearLayout {

    private  lateinit var  loadingIv:ImageView

    private lateinit var loadingDrawable:ZytLoadingDrawable

    //声明构造函数
    constructor(context: Context):this(context,null)

    constructor(context: Context,attrs: AttributeSet?):this(context, attrs,0)

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        initView()
    }

    // [min,max] 限制value的取值, 考虑value在min与max内,则返回value,
    // 当vaule < min, 返回min, 反之, 返回max
    private fun cling(min: Float, max: Float, value: Float): Float {
        return Math.min(Math.max(min, value), max)
    }


    private fun createLoading() {
        val context = context
        loadingDrawable = ZytLoadingDrawable(context,this)
        loadingIv = ImageView(getContext())
        //绑定
        loadingIv.setImageDrawable(loadingDrawable)
    }

    private fun initView() {
        //设置ImageView的父布局方式
        gravity = Gravity.CENTER
        createLoading()
        addView(loadingIv)

    }

    fun hasStarted(): Boolean {
        // Reflects the drawable's Animation state, not this view's visibility.
        return loadingDrawable.isRunning()
    }

    fun setTranslate(percent: Float) {
        // Only the upper half of percent moves the dots: 0.5 or less gives 0, 0.75 gives 0.5, and
        // 1 or more gives 1.
        val clingPercent = cling(0f, 1f, (percent - 0.5f) * 2)
        loadingDrawable.setTranslate(clingPercent)
    }

    override fun setVisibility(visibility: Int) {
        //不可见的时候清楚动画
        if(visibility == View.INVISIBLE || visibility == View.GONE){
            loadingDrawable.stop()
        }
        super.setVisibility(visibility)
    }


    fun startAnimator() {
        // Translate is zeroed first so that the dots start fully spread.
        loadingDrawable.setTranslate(0f);
        loadingDrawable.start();
    }

    fun stopAnimator() {
        loadingDrawable.stop();
        loadingDrawable.setTranslate(0f);
    }
}
