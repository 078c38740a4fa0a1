/*
 * Holds a member's name, pack id and end time, all as nullable strings.
 */
package com.calrenor.health.treatment.entity

data class ZytMemberInfo(
    val memberName: String?,
    val memberPackId: String?,
    val memberEndTime: String?
)
