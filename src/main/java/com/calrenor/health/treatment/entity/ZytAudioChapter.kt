/*
 * Holds one audio chapter's details; every field may be null.
 */
package com.calrenor.health.treatment.entity

data class ZytAudioChapter(
    val chapterId: String?,
    val chapterImg: String?,
    val chapterName: String?,
    val isFee: String?,
    val videoId: String?,

    )
