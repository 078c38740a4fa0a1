/*
 * Pairs a point name with its image reference, both non-null strings.
 */
package com.calrenor.health.treatment.entity

data class ZytPointLocation(
    val pointName: String,
    val pointImage: String
)
