/*
 * Carries a user's name and image reference, both as nullable strings.
 */
package com.calrenor.health.treatment.entity

data class ZytActUserInfo(
    val userName: String?,
    val userImage: String?
)
