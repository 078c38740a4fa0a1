/*
 * Holds one reflecting-region entry, with every field a nullable string.
 */
package com.calrenor.health.treatment.entity

data class ZytReflectingRegion(
    val imageUrl: String?,
    val isVipVideo: String?,
    val reflectId: String?,
    val reflectName: String?,
    val type: String?,
)
