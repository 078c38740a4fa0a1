/*
 * Immutable holder for a user's membership details; every field is nullable.
 */
package com.calrenor.health.treatment.entity

data class ZytUserMemberInfo (
    val memberEndTime: String?,
    val memberName: String?,
    val memberPackId: String?,
    val userId: String?,
    val userImage: String?,
    val userName: String?
)
