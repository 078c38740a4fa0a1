/*
 * Carries a user's id, image and name, and each field may be null.
 */
package com.calrenor.health.treatment.entity

data class ZytActClickUserInfo(
    val doUserId: String?, val doUserImage: String?, val doUserName: String?
)
