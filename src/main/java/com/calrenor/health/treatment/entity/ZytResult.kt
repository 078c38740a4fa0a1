package com.calrenor.health.treatment.entity

/**
 * 接口统一返回
 */
data class ZytResult<D>(
    val status: String,
    var message: String,
    val data: D,
)
