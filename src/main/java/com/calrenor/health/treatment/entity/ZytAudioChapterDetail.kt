/*
 * Holds one chapter of an audio album along with the album's pricing, payment and teacher fields,
 * every value kept as a string. It can travel between Android components in an Intent or Bundle.
 */
package com.calrenor.health.treatment.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcel writing and reading code from the constructor properties, so any
 * field added here must be a Parcelable-supported type.
 */
@Parcelize
data class ZytAudioChapterDetail(
    val audioId: String,
    val audioName: String,   // 专辑名称
    val audioImg: String,   // 图片地址
    val isFee: String,  // 是否收费
    val hasPay: String,   // 是否已支付
    val price: String,   // 原价
    val currentPrice: String,   // 现价
    val teacherId: String,  // 老师ID
    val teacherName: String,  // 老师名称
    val teacherHeadImg: String,  // 老师头像
    val chapterId: String,
    val chapterName: String,
    val chapterIsFee: String,    // 章节是否收费
    val videoId: String,
    val videoLength: String,   // 视频时长
    val chapterImg: String,   // 章节图片地址
    val chapterDesc: String    // 章节描述
): Parcelable
