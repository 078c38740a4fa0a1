/*
 * Pairs an integer pay type with its WeChat payment parameters object.
 */
package com.calrenor.health.treatment.entity

data class ZytWXPay (
    val payType:Int ,
    val wechatResponseData:ZytWXPayParam
)
