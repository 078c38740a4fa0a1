/*
 * Class and chapter study record; all eight fields are non-null Strings, progress included.
 */
package com.calrenor.health.treatment.entity

data class zytCourseManage(
    val classId: String,
    val chapterId: String,
    val className: String,
    val chapterName: String,
    val viewProgress: String,
    val imgUrl: String,
    val markDesc: String,
    val studyStatus: String
)
