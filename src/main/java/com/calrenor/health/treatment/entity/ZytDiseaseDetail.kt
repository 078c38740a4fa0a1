/*
 * Immutable disease record whose flags and the freeWatchNum count are Strings, with ZytCure
 * entries held in cureList.
 */
package com.calrenor.health.treatment.entity

data class ZytDiseaseDetail(
    val diseaseId: String,
    val diseaseName: String,
    val isCollection: String,
    val vipFlag: String,
    val isVipUser: String,
    val diseaseDescribe: String,
    val foodTherapy: String,
    val commonsenseFilename: String,
    val vipDesc: String,
    val freeWatchNum: String,
    val cureList: List<ZytCure>
)
