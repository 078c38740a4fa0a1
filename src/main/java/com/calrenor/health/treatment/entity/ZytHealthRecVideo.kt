/*
 * Holds one video entry as six nullable strings; data class equality compares all six, so
 * courseFlag counts too.
 */
package com.calrenor.health.treatment.entity

data class ZytHealthRecVideo(val videoCat: String?,
                             val videoId: String?,
                             val courseFlag: String?,
                             val videoName: String?,
                             val videoImageUrl: String?,
                             val videoDesc: String?)
