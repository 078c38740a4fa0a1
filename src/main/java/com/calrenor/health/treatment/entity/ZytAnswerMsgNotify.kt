/*
 * Holds a notification record of nullable strings; isRead alone is a var, so it can change after
 * construction.
 */
package com.calrenor.health.treatment.entity

data class ZytAnswerMsgNotify(
    val messageId: String?, val title: String?, val type: String?,
    var isRead: String?, val pushTime: String?,
    val teacherId: String?, val teacherName: String?, val headImage: String?,val teacherTitle: String?,
    val categoryName: String?,val qaId:String?,val qaType:String?,val qaContent:String?
)
