/*
 * Holds an office id and name plus a mutable selectFlag string.
 */
package com.calrenor.health.treatment.entity

data class ZytOffice(
    val officeId: String,
    val officeName: String,
    var selectFlag: String
)
