/*
 * Holds one page's image and thumbnail URLs, with a mutable selection flag that starts false.
 */
package com.calrenor.health.treatment.entity

data class ZytEBookPage(
    val pageNum: String,
    val imageUrl: String,
    val thumbUrl: String,
    var isSelected: Boolean = false,
)
