/*
 * Feeds a wheel picker with the names of the given ProvinceEntity list, in list order.
 */
package com.calrenor.health.treatment.ui.adapter.city

import com.contrarywind.adapter.WheelAdapter

import com.calrenor.health.treatment.entity.ProvinceEntity

/**
 * Province wheel: shows each province's name.
 */
class ProvinceAdapter(private val list: List<ProvinceEntity>) : WheelAdapter<String> {

    override fun getItemsCount(): Int = list.size

    override fun getItem(index: Int): String = list[index].name

    /**
     * Matches by name and returns the first province with that name, so duplicate names resolve to
     * the earliest; -1 when no name matches.
     */
    override fun indexOf(o: String?): Int = list.indexOfFirst { it.name == o }
}
