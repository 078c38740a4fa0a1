/*
 * Wraps one ZytUser in a var, so the reference can be reassigned.
 */
package com.calrenor.health.treatment.entity

data class ZytAccountMergeEntity(
    var userInfo: ZytUser
)
