package com.calrenor.health.treatment.entity

/**
 * 电子书籍推荐
 */

data class ZytEBookRecommend(
    val ebookDesc: String,
    val ebookName: String,
    val ebookPic: String,
    val hasPay: String,
    val id: String,
    val newPrice: String,
    val oldPrice: String,
    val studyCount: String
)
