/*
 * A ViewHolder base giving a typed findView over the item view, with an unchecked cast.
 */
package com.calrenor.health.treatment.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ZytBaseVH(itemView:View) : RecyclerView.ViewHolder(itemView) {

    fun <K : View> findView(resId:Int):K {
        return itemView.findViewById(resId)
    }
}
