/*
 * Holds one daily fitness item, with every field, including the VIP and charge flags, as a
 * nullable String.
 */
package com.calrenor.health.treatment.entity

data class ZytDailyFitness(
    val imageUrl: String?,
    val isVipVideo: String?,
    val keepFitId: String?,
    val keepFitName: String?,
    val type: String?,
    val markDesc: String?,
    val charge: String?
)
