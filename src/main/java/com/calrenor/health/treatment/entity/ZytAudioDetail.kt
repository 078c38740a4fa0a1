/*
 * Holds an audio course with its pricing, teacher profile and chapters; flags and counts such as
 * isFee, hasPay and studyCount are Strings, not booleans or numbers.
 */
package com.calrenor.health.treatment.entity

data class ZytAudioDetail(
    val audioId: String,
    val audioName: String,
    val audioImg: String,
    val audioDesc: String,
    val audioBrief: String,
    val isFee: String,
    val price: String,
    val currentPrice: String,
    val studyCount: String,
    val hasPay: String,
    val teacherId: String,
    val teacherName: String,
    val teacherHeadImg: String,
    val teacherDesc: String,
    val audioChapterList: List<ZytAudioChapter>
)
