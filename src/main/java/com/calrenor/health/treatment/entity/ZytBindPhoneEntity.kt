/*
 * Pairs a mergeCode with a user; both fields are mutable and non-null.
 */
package com.calrenor.health.treatment.entity

data class ZytBindPhoneEntity(var mergeCode: String, var userInfo: ZytUser)
