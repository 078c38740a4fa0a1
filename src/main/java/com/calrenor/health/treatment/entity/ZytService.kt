/*
 * Holds one customer-service message: nullable content and ask time, plus an image id.
 */
package com.calrenor.health.treatment.entity

data class ZytService(
        val content:String?,//客服内容
        val time:String?,//提问时间
        val imageId:Int
)
