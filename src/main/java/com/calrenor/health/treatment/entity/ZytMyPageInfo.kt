/*
 * Holds read-only string properties and a nullable ZytMemberInfo list, with equals, hashCode,
 * toString and copy generated by the data class.
 */
package com.calrenor.health.treatment.entity

data class ZytMyPageInfo(
    val orderPendingPayNum: String,
    val orderHasBuyNum: String,
    val orderRefundNum: String,
    val orderTotalNum: String,
    val classNum: String,
    val playRecordNum: String,
    val ebookNum: String,
    val collectionNum: String,
    val freeWatchNum: String,
    val messageNum: String,
    val userName: String,
    val userImage: String,
    val memberList: List<ZytMemberInfo>?
)
