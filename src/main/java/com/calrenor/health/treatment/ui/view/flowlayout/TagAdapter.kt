package com.calrenor.health.treatment.ui.view.flowlayout

import android.view.View

/**
 * 标签流式布局的适配器：持有标签数据，为每个标签创建视图，数据变化时通知布局重建
 */
abstract class TagAdapter<T>(private val mTagDatas: List<T>) {

    interface OnDataChangedListener {
        fun onChanged()
    }

    private var mOnDataChangedListener: OnDataChangedListener? = null

    fun setOnDataChangedListener(listener: OnDataChangedListener?) {
        mOnDataChangedListener = listener
    }

    fun getCount(): Int = mTagDatas.size

    fun getItem(position: Int): T = mTagDatas[position]

    fun notifyDataChanged() {
        mOnDataChangedListener?.onChanged()
    }

    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View
}
