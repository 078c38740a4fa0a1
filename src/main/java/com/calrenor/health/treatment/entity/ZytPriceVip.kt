/*
 * Describes one priced option; all five fields are nullable strings, price included.
 */
package com.calrenor.health.treatment.entity

data class ZytPriceVip(
    val buyFlag: String?,
    val description: String?,
    val id: String?,
    val name: String?,
    val price: String?
)
