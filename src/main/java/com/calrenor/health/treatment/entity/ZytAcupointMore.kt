/*
 * Holds acupoint detail fields, which are all required strings except the nullable charge.
 */
package com.calrenor.health.treatment.entity

data class ZytAcupointMore(
    val pointName: String,
    val desc: String,
    val imageUrl: String,
    val pointId: String,
    val studyCount: String,
    val charge: String?
)
