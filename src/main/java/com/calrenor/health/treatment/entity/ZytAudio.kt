/*
 * Groups nullable audio and teacher strings with a non-null, possibly empty, list of
 * ZytAudioChapter entries.
 */
package com.calrenor.health.treatment.entity

data class ZytAudio(
    val audioId: String?,
    val audioImg: String?,
    val audioName: String?,
    val teacherExpertise: String?,
    val teacherName: String?,
    val teacherTitle: String?,
    val audioChapterList: List<ZytAudioChapter>
)
