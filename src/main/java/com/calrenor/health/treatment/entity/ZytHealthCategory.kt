/*
 * Pairs a health category id with its name, and either may be null.
 */
package com.calrenor.health.treatment.entity

data class ZytHealthCategory(
        val catId: String?,
        val catName: String?
)
