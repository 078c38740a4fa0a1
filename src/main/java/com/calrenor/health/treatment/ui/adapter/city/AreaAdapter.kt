package com.calrenor.health.treatment.ui.adapter.city

import com.contrarywind.adapter.WheelAdapter

/**
 * Area wheel: the area names as they are.
 */
class AreaAdapter(private val list: List<String>) : WheelAdapter<String> {

    override fun getItemsCount(): Int = list.size

    override fun getItem(index: Int): String = list[index]

    override fun indexOf(o: String?): Int = list.indexOf(o)
}
