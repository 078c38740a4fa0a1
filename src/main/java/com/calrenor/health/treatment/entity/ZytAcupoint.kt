/*
 * Describes one acupoint and also passes its pinyin value to the ZytPinYin superclass constructor.
 */
package com.calrenor.health.treatment.entity

data class ZytAcupoint(
    val pinyin: String?,
    val imageUrl: String?,
    val isVipVideo: String?,
    val pointId: String?,
    val pointName: String?,
    val type:String?
) : ZytPinYin(pinyin)
