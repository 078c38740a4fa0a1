/*
 * Holds one pair of non-null strings: a left name and a right name.
 */
package com.calrenor.health.treatment.entity

/**
 * As a data class, two items are equal only when both names match.
 */
data class ZytOrderDetailsItem(
        val leftName: String,
        val rightName: String
)
