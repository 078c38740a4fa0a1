/*
 * Holds a province name and its cities, each listing its own areas.
 */
package com.calrenor.health.treatment.entity

data class ProvinceEntity(
    val name: String,
    val city: List<CityEntity>
)
