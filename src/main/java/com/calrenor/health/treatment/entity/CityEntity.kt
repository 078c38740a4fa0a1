/*
 * Holds a city's name together with its list of area names.
 */
package com.calrenor.health.treatment.entity

data class CityEntity(
    val name: String,
    val area: List<String>
)
