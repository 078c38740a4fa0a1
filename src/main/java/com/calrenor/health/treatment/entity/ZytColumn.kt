/*
 * Holds a course column's list and detail fields, all nullable strings, so counts and prices stay
 * unparsed text.
 */
package com.calrenor.health.treatment.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel write and read code from these constructor properties, so a
 * column can travel in Intents or Bundles.
 */
@Parcelize
data class ZytColumn constructor(
    //课程标题
    val columnTitle: String?,
    //报名人数
    val studentCount: String?,
    //原价
    val originalPrice: String?,
    //老师简介
    val authorDesc: String?,
    //老师名称
    val authorName: String?,
    //课程描述
    val columnDesc: String?,
    //现价
    val currentPrice: String?,
    //课程id
    val columnId: String?,
    //章节数
    val episodes: String?,
    //专栏封面
    val banner: String?,
    //专栏作者头像-课程详情页头像
    val bannerauthorHeadImage: String?,
    //课程列表中老师头像
    val authorHeadImage: String?
) : Parcelable
