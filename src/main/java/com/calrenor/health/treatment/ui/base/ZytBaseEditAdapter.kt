package com.calrenor.health.treatment.ui.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.ui.adapter.ZytOnDeleteListener

abstract class ZytBaseEditAdapter<T, K : BaseViewHolder>(layoutId:Int) :
    BaseQuickAdapter<T, K>(layoutId) {

    //编辑标签位置
    var editFlag = false
    //是否全选
    var checkBoxAll = false
        set(value) {
            field = value
            // Select-all replaces the ticks set by hand.
            rowChecks.clear()
        }
    /** Ticks set by hand since select-all last changed, by item, so a rebound row keeps its tick. */
    val rowChecks = HashMap<T, Boolean>()

    private lateinit var listener:ZytOnDeleteListener

    /**
     * Throws UninitializedPropertyAccessException if called before setOnDeleteListener.
     */
    fun getOnDeleteListener():ZytOnDeleteListener {
        return listener
    }

    fun setOnDeleteListener(listener:ZytOnDeleteListener) {
        this.listener = listener
    }

    /**
     * Made public; forwards to editConvert with the argument order swapped to (item, helper).
     */
    public override fun convert(helper:K, item:T) {

        editConvert(item, helper)
    }

    abstract fun editConvert(item:T, helper:K)
}
