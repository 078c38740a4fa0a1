/*
 * Holds one activity's display data as ten nullable strings, covering its image, text, old and new
 * prices, join count and hot and ongoing flags.
 */
package com.calrenor.health.treatment.entity

data class ZytActItem(
    val activityId: String?,
    val img: String?,
    val timeToFree: String?,
    val isHot: String?,
    val title: String?,
    val description: String?,
    val oldPrice: String?,
    val newPrice: String?,
    val joinNum: String?,
    val onGoing: String?,
)
