/*
 * Pairs one member info record with that member's list of activities.
 */
package com.calrenor.health.treatment.entity

data class ZytMember(
    val memberInfo: ZytUserMemberInfo,
    val memberActivityList: List<ZytMemberActivity>
)
