/*
 * Holds one class entry whose fields, including prices, counts and flags, are all Strings.
 */
package com.calrenor.health.treatment.entity

/**
 * Equality, hashing and copy use only these properties, not state inherited from ZytCollect.
 */
data class ZytSkillTrainClassItem(
    val chapterNum: String,
    val chargeFlag: String,
    val classId: String,
    val className: String,
    val classPicture: String,
    val courseId: String,
    val description: String,
    val hasPay: String,
    val isVipUser: String,
    val markDesc: String,
    val newPrice: String,
    val oldPrice: String,
    val studyCount: String
) : ZytCollect()
