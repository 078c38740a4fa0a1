/*
 * Holds one member activity as nullable strings, plus an optional list of icons.
 */
package com.calrenor.health.treatment.entity

data class ZytMemberActivity(
    val memberActivityId: String?,
    val packName: String?,
    val oldPrice: String?,
    val activityPrice: String?,
    val savingMoney: String?,
    val adDesc: String?,
    val makeDesc: String?,
    val buyFlag: String?,
    val adImg: String?,
    val adImgWidth: String?,
    val adImgHeight: String?,
    var iconList: List<ZytMemberIcon>?
)
