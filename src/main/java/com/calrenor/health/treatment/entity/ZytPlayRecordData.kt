/*
 * Holds two mutable lists of play records, one for today and one for the month.
 */
package com.calrenor.health.treatment.entity

data class ZytPlayRecordData(
    val today: MutableList<ZytPlayRecord>,
    val month: MutableList<ZytPlayRecord>
)
