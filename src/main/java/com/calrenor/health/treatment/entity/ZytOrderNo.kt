package com.calrenor.health.treatment.entity

/**
 * @Description 订单String
 */
data class ZytOrderNo(val orderNumber: String)
