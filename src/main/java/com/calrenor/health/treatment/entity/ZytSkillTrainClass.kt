/*
 * Groups class items under one category name; only classList can be reassigned.
 */
package com.calrenor.health.treatment.entity

data class ZytSkillTrainClass(
    val categoryName: String,
    var classList: List<ZytSkillTrainClassItem>
)
