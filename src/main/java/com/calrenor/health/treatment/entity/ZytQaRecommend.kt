/*
 * Question-and-answer record holding its content, price, payment flag, asking user and answering
 * teacher; most fields are nullable strings, and data can nest another record beside message.
 */
package com.calrenor.health.treatment.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every constructor property, so the mutable isCheck flag, defaulting to false,
 * and nested data travel too.
 */
@Parcelize
data class ZytQaRecommend (
        val qaId: String?,
        val qaType: String?,
        val createTime: String?,
        val qaStatus: String?,
        val qaTitle: String?,
        val qaContent: String?,
        val qaScore: String?,
        val price: String?,

        val userId: String?,
        val userPhone : String?,

        val hasPay: String?,
        val teacherId: String?,
        val teacherName: String?,
        val headImage: String?,
        val teacherTitle : String?,

        var isCheck: Boolean = false,

        val data: ZytQaRecommend?,
        val message: String?
):Parcelable
