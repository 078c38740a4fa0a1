/*
 * Holds a start picture's id, image name, title and URL, all non-null Strings.
 */
package com.calrenor.health.treatment.entity

data class ZytStartPicture(
    val id: String,
    val imageName: String,
    val title: String,
    val url: String
)
