/*
 * Holds one cure video as a ZytDetail subtype, with non-null String fields for its details,
 * viewing progress, duration and per-video charge.
 */
package com.calrenor.health.treatment.entity

data class ZytCure(
    val cureId: String,
    val cureName: String,
    val cureVideo: String,
    val cureDescribe: String,
    val needAttention: String,
    val cureFilename: String,
    val viewPercent: String,//观看百分比
    val viewProgress: String,//上次观看位置
    val videoDuration: String,//视频时长
    val singlePayPrice: String,//视频购买的价格
    val singlePayFlag: String //视频单点收费标记
) : ZytDetail()
