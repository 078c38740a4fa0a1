/*
 * Holds one play record: ids, title, image and viewing progress, all as non-null strings.
 */
package com.calrenor.health.treatment.entity

data class ZytPlayRecord(
    val playrecordId: String,
    val objectId: String,
    val videoObjectId: String,
    val type: String,
    val title: String,
    val name: String,
    val viewProgress: String,
    val imgUrl: String,
    val markDesc: String,
    val viewPercent: String
)
