/*
 * Immutable record of one related item: type, id, title, description and image URL.
 */
package com.calrenor.health.treatment.entity

data class ZytEBookRelatedVideo(
    val dataType: String,
    val dataId: String,
    val title: String,
    val desc: String,
    val imageUrl: String
)
