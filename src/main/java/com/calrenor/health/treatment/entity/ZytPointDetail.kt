/*
 * Carries one point's details as non-null strings, including flags, prices and a free watch count,
 * plus mutable lists of operate steps and student images.
 */
package com.calrenor.health.treatment.entity

/**
 * Flags, prices and counts are all strings, so callers must parse them before comparing or doing
 * arithmetic.
 */
data class ZytPointDetail(
    val pointId: String,
    val pointName: String,
    val isCollection: String,
    val vipFlag: String,
    val isVipUser: String,
    val pointDescribe: String,
    val effectCure: String,
    val commonsenseFilename: String,
    val vipDesc: String,
    val pointLocation: String,
    val acupointImage: String,
    val cureVideo: String,
    val cureFilename: String,
    val cureDescribe: String,
    val singlePayPrice: String,
    val singlePayFlag: String,
    val freeWatchNum: String,
    val operateStepList: MutableList<ZytOperateStep>,
    val studentImageList: MutableList<ZytStudentImage>
)
