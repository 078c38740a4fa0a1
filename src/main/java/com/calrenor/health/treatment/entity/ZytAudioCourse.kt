/*
 * Summarises one audio course: price, payment state, study count and chapter count, all as
 * strings. Unlike the chapter detail, it is not Parcelable.
 */
package com.calrenor.health.treatment.entity

data class ZytAudioCourse(
    val audioId: String,
    val audioName: String,
    val audioImg: String, // 图片地址
    val studyCount: String,
    val audioDesc: String,
    val price: String,  // 原价
    val currentPrice: String,  // 现价
    val chapterNum: String,
    val isFee: String,  // 是否收费
    val hasPay: String  // 是否已支付
)
