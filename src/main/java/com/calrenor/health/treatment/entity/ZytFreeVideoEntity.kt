package com.calrenor.health.treatment.entity

/**
 * 文件：ZytFreeVideoEntity
 * 描述：免费视频 Entity
 */
data class ZytFreeVideoEntity(
    val objectId: String,
    val videoObjectId: String,
    val type: String,
    val title: String,
    val name: String,
    val viewProgress: String,
    val viewPercent: String,
    val imgUrl: String
)
