/*
 * Wraps one user image value, which may be null.
 */
package com.calrenor.health.treatment.entity

data class ZytStudentImage(
    val userImage: String?
)
