/*
 * Carries one activity's details, prices, click progress, share data and user information, with
 * every field nullable.
 */
package com.calrenor.health.treatment.entity

/**
 * Prices and click counts are held as strings and need parsing before any arithmetic.
 */
data class ZytActDetail(
    val classId: String?,
    val activityId: String?,
    val title: String?,
    val desc: String?,
    val img: String?,
    val oldPrice: String?,
    val newPrice: String?,
    val open_click: String?,
    val text: String?,
    val onGoing: String?,
    val clickFullNum: String?,
    val clickNum: String?,
    val shareUrl: String?,
    val shareTitle: String?,
    val shareDesc: String?,
    val shareImg: String?,
    val userInfo: ZytActUserInfo?,
    val clickUserList: List<ZytActClickUserInfo>?
)
