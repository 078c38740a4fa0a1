/*
 * Groups a titled chapter's outlines; sort is a nullable string, not a number.
 */
package com.calrenor.health.treatment.entity

data class ZytColumnChapter(
    val title: String?,
    val sort: String?,
    val outlines:List<ZytColumnOutline>?
)
