/*
 * Base view holder for pager items; subclasses fill the item view from one data element in
 * updateUI.
 */
package com.calrenor.health.treatment.ui.view.pager

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class ZytPageHoler<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    //绑定UI
    abstract fun updateUI(context: Context, position: Int, data: T)

}
