/*
 * Describes a user record whose fields are all nullable, so any value may be absent and callers
 * must null-check it before use.
 */
package com.calrenor.health.treatment.entity

import java.io.Serializable

/**
 * Only the var fields, such as address, phoneNumber, sex, userName and teacherId, can change after
 * construction; the generated equals compares every constructor field.
 */
data class ZytUser(
     var address: String?,
     val cashDate: String?,
     val channel: String?,
     val code: String?,
     val email: String?,
     val fatherCode: String?,
     val fatherCodeFlag: String?,
     val hasBuyNum: String?,
     val memberEndTime: String?,
     val memberName: String?,
     val memberPackId: String?,
     val pendingPayNum: String?,
     var phoneNumber: String?,
     val phoneOderNumber: String?,
     val refundNum: String?,
     var sex: String?,
     val sinaToken: String?,
     var tencentToken: String?,
     var userId: String?,
     var userImage: String?,
     var userName: String?,
     val wechatToken: String?,
     val wechatUnionid: String?,
     val freeWatchNum: String?,
     val memberList: List<ZytMemberInfo>?,
     var alias: String?,
     var teacherId: String?,
     val IMUserSig: String?
):Serializable
