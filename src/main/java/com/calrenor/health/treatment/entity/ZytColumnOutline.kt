/*
 * One outline entry pairing a question with an episode id; every field is nullable.
 */
package com.calrenor.health.treatment.entity

data class ZytColumnOutline(
    val questionId: String?,
    val questionName: String?,
    val episodeId: String?,
    val questionDesc: String?,
)
