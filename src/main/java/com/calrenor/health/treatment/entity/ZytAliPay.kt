/*
 * Pairs an integer payment type with a nested ZytAliPayParam holding the Alipay response data.
 */
package com.calrenor.health.treatment.entity

data class ZytAliPay(
    val payType: Int,
    val aliResponseData: ZytAliPayParam
)
