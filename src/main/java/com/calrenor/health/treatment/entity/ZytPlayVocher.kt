/*
 * Pairs a nullable videoId with a nullable playAuth value for playback.
 */
package com.calrenor.health.treatment.entity

data class ZytPlayVocher(
    val videoId: String?,
    val playAuth: String?
)
