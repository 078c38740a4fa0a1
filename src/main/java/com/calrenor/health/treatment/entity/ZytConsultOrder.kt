/*
 * Holds one consultation order record as text fields: the question, its teacher, the asking user
 * and the payment order.
 */
package com.calrenor.health.treatment.entity

/**
 * Only qaVideoTime is declared non-null, so constructing this class needs a string for it, while
 * every other field may be null.
 */
data class ZytConsultOrder(
    val qaId: String?,
    val qaType: String?,
    val createTime: String?,
    val qaStatus: String?,
    val qaTitle: String?,
    val qaContent: String?,
    val price: String?,
    val teacherId: String?,
    val teacherName: String?,
    val headImage: String?,
    val teacherTitle: String?,
    val teacherExpertise: String?,
    val categoryName: String?,
    val replyTimeDesc: String?,
    val userName: String?,
    val orderId: String?,
    val orderNumber: String?,
    val orderStatus: String?,
    val userId: String?,
    val teacherUserId: String?,
    val userImage: String?,
    val qaUserId: String?,
    val qaUserName: String?,
    val qaUserImage: String?,
    val qaPhoneTime: String?,
    val qaVideoTime: String
)
