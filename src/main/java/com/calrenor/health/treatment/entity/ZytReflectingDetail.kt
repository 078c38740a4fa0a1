package com.calrenor.health.treatment.entity

/**
 * 反射区详情
 */
data class ZytReflectingDetail(
    val reflectingId: String,
    val reflectingName: String,
    val isCollection: String,
    val vipFlag: String,
    val isVipUser: String,
    val functionCure: String,
    val commonsenseFilename: String,
    val vipDesc: String,
    val reflectingRegionPosition: String,
    val positionImageFilename: String,
    val cureVideoFilename: String,
    val cureImageFilename: String,
    val reflectingRegionDigest: String,
    val positionName: String,
    val singlePayPrice: String,
    val singlePayFlag: String,
    val freeWatchNum: String,
    val operateStepList: List<ZytOperateStep>,
    val studentImageList: List<ZytStudentImage>,
)
