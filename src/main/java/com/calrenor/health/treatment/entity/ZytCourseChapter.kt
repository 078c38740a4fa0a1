/*
 * Holds one course chapter as a tree node with nested child chapters; every field is read-only
 * except chapterPos, which defaults to -1.
 */
package com.calrenor.health.treatment.entity

data class ZytCourseChapter(
    val chapterId: String?,
    val chapterName: String?,
    val childrenList: List<ZytCourseChapter>?,
    val fatherChapterId: String?,
    val freeFlag: String?,
    val singlePayFlag: String?,
    val singlePayPrice: String?,
    val videoImage: String?,
    val videoTime: String?,
    val videoUrl: String?,
    var chapterPos: Int=-1
)
