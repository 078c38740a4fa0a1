/*
 * Pairs a non-null linkType and linkId; equality compares both values.
 */
package com.calrenor.health.treatment.entity

data class ZytAppLink(
    val linkType: String,
    val linkId: String
)
