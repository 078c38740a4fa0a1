package com.calrenor.health.treatment.entity

/**
 * 音频购买详情
 */
data class ZytAudioBuy(
    val audioId: String?,
    val audioName: String?,
    val audioImg: String?,
    val teacherId: String?,
    val teacherName: String?,
    val classId: String?,
    val className: String?,
    val imgUrl: String?,
    val columnId: String?,
    val columnTitle: String?,
    val banner: String?,
    val column_desc: String?,
    val authorDesc: String?,
    val authorName: String?
)
