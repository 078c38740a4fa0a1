/*
 * Disease record whose fields are all nullable; its pinyin value is also passed to the ZytPinYin
 * superclass constructor.
 */
package com.calrenor.health.treatment.entity

data class ZytDiseaseCare(val diseaseId: String?, val diseaseName: String?, val imageUrl: String?,
                          val isVipVideo: String?, val type: String?, val markDesc: String?,
                          val pinyin: String?, val desc: String?, val cureNames: String?, val charge: String?)
    : ZytPinYin(pinyin)
