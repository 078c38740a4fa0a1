/*
 * A RecyclerView adapter that takes data, layout and holders from a ZytAdapterHelper, and reports
 * three copies of the data while the pager view loops.
 */
package com.calrenor.health.treatment.ui.view.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ZytPagerAdapter<T>(private val pagerView: ZytPagerView,
                         private val context: Context,
                         private val helper: ZytAdapterHelper<T>) : RecyclerView.Adapter<ZytPageHoler<T>>() {

    override fun getItemCount(): Int {
        return if (pagerView.isCanLoop()) {
            realItemCount * 3
        } else {
            realItemCount
        }
    }

    val realItemCount:Int
        get()=helper.getData().size

    override fun onBindViewHolder(holder: ZytPageHoler<T>, position: Int) {
        // Maps looped positions back to the data: with 4 items, position 9 binds item 1, while
        // updateUI still gets the raw position. Empty data means zero items, so this never runs
        // then.
        val realposition = position % realItemCount
        holder.updateUI(context, position, helper.getData()[realposition])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ZytPageHoler<T> {
        return helper.createHolder(LayoutInflater.from(context).inflate(helper.getItemLayoutId(), viewGroup, false))
    }
}
