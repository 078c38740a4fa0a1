/*
 * Holds an article record whose fields, prices included, are non-null strings; it extends
 * ZytCollect through that class's no-argument constructor.
 */
package com.calrenor.health.treatment.entity

data class ZytArticle(
    val dataId: String,
    val type: String,

    val title: String,
    val description: String,//		描述
    val img: String,//		文章图片

    val count: String,
    val qCatName: String,
    val cAuthorName: String,
    val cAuthorDesc: String,
    val cOriginalPrice: String,//	原价
    val cCurrentPrice: String//	现价
) : ZytCollect()
