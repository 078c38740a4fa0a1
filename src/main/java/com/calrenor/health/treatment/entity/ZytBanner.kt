/*
 * Holds a banner's display and link data; every field is a nullable String, seq included.
 */
package com.calrenor.health.treatment.entity

data class ZytBanner(
    val id: String?,
    val imageName: String?,
    val title: String?,
    val url: String?,
    val seq: String?,
    val backGroundColor: String?,
    val imageDetailBtnTitle: String?,
    val imageDetailUrl: String?
)
