/*
 * Describes one skill tutorial; only charge may be null.
 */
package com.calrenor.health.treatment.entity

data class ZytSkillTutorial(
    val skillId: String,
    val skillName: String,
    val imageUrl: String,
    val studyCount: String,
    val skillDesc: String,
    val charge: String?
)
