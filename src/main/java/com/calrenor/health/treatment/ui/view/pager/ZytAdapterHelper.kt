/*
 * Supplies an adapter's data, item layout id and view holder factory.
 */
package com.calrenor.health.treatment.ui.view.pager

import android.view.View

interface ZytAdapterHelper<T> {

    fun getData():List<T>
    fun getItemLayoutId(): Int

    fun createHolder(itemView: View):ZytPageHoler<T>

}
