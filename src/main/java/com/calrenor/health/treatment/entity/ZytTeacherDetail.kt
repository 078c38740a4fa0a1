package com.calrenor.health.treatment.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 名师名医的bean
 */
@Parcelize
data class ZytTeacherDetail(
    val description: String?,
    val headImage: String?,
    val teacherId: String?,
    val teacherName: String?,
    val codeImage: String?,

    /**
     * 关联的课程
     */
    val relatedClassList: List<ZytExcellentCourse>?,
    val desc: String?,
    val teacherTitle: String?,
    val teacherExpertise: String?,
    val isRecommend: String?,
    val score: String?,
    val answerNum: String?,

    /**
     * 好评率
     */
    val evaluate: String?,
    val qaText: String?,
    val qaTextPrice: String?,
    val qaPhone: String?,
    val qaPhonePrice: String?,
    val qaPhoneTime: String?,
    val qaVideo: String?,
    val qaVideoPrice: String?,
    val qaVideoTime: String?,
    val qaReport: String?,
    val qaReportPrice: String?,
    val categoryName: String?,

    /**
     * 是否在线
     */
    val isOnline: String?,
    val teacherMsg: String?,
    val fansNum: String?,

    /**
     * 是否收藏
     */
    val isCollection: String?,
    val qaTextDesc: String?,
    val qaPhoneDesc: String?,
    val qaVideoDesc: String?,
    val qaReportDesc: String?,
    val columnistList: List<ZytColumn>?,

    /**
     * 关联课程
     */
    val classList: List<ZytExcellentCourse>?,
    val qaLabelList: List<ZytQaLabel>?,
    val qaRecommendList: List<ZytQaRecommend>?,
    var isCheck: Boolean = false
) : Parcelable
