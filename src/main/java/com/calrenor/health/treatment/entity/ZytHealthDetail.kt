/*
 * Carries one health question with its answer and share fields, plus lists of recommended
 * ZytHealthRecArticle and ZytHealthRecVideo entries.
 */
package com.calrenor.health.treatment.entity

/**
 * Every field is nullable and read-only, so callers must handle null values, including the two
 * lists.
 */
data class ZytHealthDetail(
        val answer: String?,
        val catId: String?,
        val fitPeople: String?,
        val isCollection: String?,
        val isReadVipUser: String?,
        val question: String?,
        val questionId: String?,
        val reArticle: List<ZytHealthRecArticle>?,
        val reVideo: List<ZytHealthRecVideo>?,
        val shareDesc: String?,
        val sharePic: String?,
        val shareTitle: String?,
        val shareUrl: String?,
        val titlePic: String?
)
