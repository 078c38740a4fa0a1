/*
 * A skill type with a mutable selection flag, false unless set.
 */
package com.calrenor.health.treatment.entity

data class ZytSkillType(
    val typeId: String,
    val typeName: String,
    var isSelected: Boolean = false
)
