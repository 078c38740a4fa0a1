/*
 * Wraps the single non-null aliPayStrKey string that ZytAliPay nests as its Alipay response data.
 */
package com.calrenor.health.treatment.entity

data class ZytAliPayParam(
    val aliPayStrKey: String
)
