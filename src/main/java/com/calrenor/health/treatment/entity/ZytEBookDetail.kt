/*
 * Holds an e-book's full details, including author, prices and share text, plus related-video and
 * recommendation lists; every property is read-only.
 */
package com.calrenor.health.treatment.entity

data class ZytEBookDetail(
    val authorDesc: String,
    val authorName: String,
    val ebookDesc: String,
    val ebookName: String,
    val ebookPic: String,
    val hasPay: String,
    val id: String,
    val newPrice: String,
    val oldPrice: String,
    val publisher: String,
    val recommendDesc: String,
    val shareDesc: String,
    val sharePic: String,
    val shareTitle: String,
    val shareUrl: String,
    val associationList: List<ZytEBookRelatedVideo>,
    val recommendList: List<ZytEBookRecommend>,
)
