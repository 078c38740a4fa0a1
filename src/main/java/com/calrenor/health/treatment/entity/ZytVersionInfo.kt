/*
 * Immutable app version record with four non-null String fields, including updateLevel.
 */
package com.calrenor.health.treatment.entity

data class ZytVersionInfo (
    val version: String,
    val downloadUrl: String,
    val updateDesc: String,
    val updateLevel: String
)
