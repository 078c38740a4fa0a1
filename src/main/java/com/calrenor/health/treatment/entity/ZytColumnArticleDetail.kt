/*
 * Holds one column article's detail: question and answer, prices, share data, related outlines and
 * videos, and optional chapters.
 */
package com.calrenor.health.treatment.entity

/**
 * Every property is nullable; prices and flags such as hasPay stay strings, unparsed.
 */
data class ZytColumnArticleDetail(
    val answer: String?,
    val catId: String?,
    val columnBanner: String?,
    val columnId: String?,
    val columnTitle: String?,
    val currentPrice: String?,
    val fitPeople: String?,
    val hasPay: String?,
    val isCollection: String?,
    val originalPrice: String?,
    val question: String?,
    val questionId: String?,
    val reArticle: List<ZytColumnOutline>?,
    val reVideo: List<ZytHealthRecVideo>?,
    val shareDesc: String?,
    val sharePic: String?,
    val shareTitle: String?,
    val shareUrl: String?,
    val isHaveChapter: String?,
    val chapters: List<ZytColumnChapter>?

)
