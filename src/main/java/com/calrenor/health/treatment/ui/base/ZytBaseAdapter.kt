/*
 * A base RecyclerView adapter over a list. The item count and item lookup come straight from
 * dataList, and holder creation and binding are passed to the abstract createHolder and updateUI
 * that subclasses implement.
 */
package com.calrenor.health.treatment.ui.base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 1. 多种布局
 * */
abstract class ZytBaseAdapter<D, VH : ZytBaseVH>

(val context:Context,

 var dataList:List<D>) : RecyclerView.Adapter<VH>() {

    override fun getItemCount():Int {
        return dataList.size
    }

    fun getItemData(position:Int):D {

        // Throws IndexOutOfBoundsException for a position outside 0 until dataList.size.
        return dataList[position]
    }


    abstract fun createHolder(parent:ViewGroup, viewType:Int):VH

    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):VH {

        return createHolder(parent, viewType)
    }

    abstract fun updateUI(holder:VH, position:Int)

    override fun onBindViewHolder(holder:VH, position:Int) {

        updateUI(holder, position)
    }
}
