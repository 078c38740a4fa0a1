/*
 * Skill category with a mutable isSelected flag that defaults to false.
 */
package com.calrenor.health.treatment.entity

data class ZytSkillCategory(
        val id: String,
        val skillType: String,
        var isSelected: Boolean = false
)
