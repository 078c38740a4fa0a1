/*
 * Immutable value holding one column's author, pricing and share fields plus nested outline and
 * chapter lists.
 */
package com.calrenor.health.treatment.entity

/**
 * All properties are nullable; prices, counts and flags like hasPay arrive as strings, so readers
 * must null-check and parse them.
 */
data class ZytColumnDetail(
    val authorDesc: String?,
    val authorHeadImage: String?,
    val authorName: String?,
    val banner: String?,
    val columnId: String?,
    val columnTitle: String?,
    /**
     * 现价
     */
    val currentPrice: String?,
    /**
     * 全部章节数
     */
    val episodes: String?,
    val hasPay: String?,
    val originalPrice: String?,
    val outlines: List<ZytColumnOutline>?,
    val salePoint: String?,
    val studentCount: String?,
    val shareDesc: String?,
    val sharePic: String?,
    val shareTitle: String?,
    val shareUrl: String?,
    val isHaveChapter: String?,
    val chapters: List<ZytColumnChapter>?
)
