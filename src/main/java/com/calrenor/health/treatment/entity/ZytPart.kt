/*
 * Describes a named position whose selectFlag is mutable, unlike its other fields.
 */
package com.calrenor.health.treatment.entity

data class ZytPart(
    val positionId: String,
    val positionName: String,
    val type: String,
    var selectFlag: String
)
