/*
 * Pairs a category id and name with a mutable checked flag defaulting to false.
 */
package com.calrenor.health.treatment.entity

data class ZytExpertsClassify(
    val categoryId: String,
    val categoryName: String,
    var isChecked: Boolean = false
)
