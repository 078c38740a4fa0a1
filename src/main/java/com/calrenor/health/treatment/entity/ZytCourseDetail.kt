/*
 * Holds a course's full detail: its chapter tree as ZytCourseChapter lists, plus recommended
 * courses, student images and teachers as nested lists, with every other field, including prices,
 * counts and flags, kept as a nullable string.
 */
package com.calrenor.health.treatment.entity

data class ZytCourseDetail(
    val chapterList: List<ZytCourseChapter>?,
    val chapterNum: String?,
    val chapterTotalDuration: String?,
    val chargeFlag: String?,
    val classId: String?,
    val className: String?,
    val courseDesc: String?,
    val courseId: String?,
    val hasPay: String?,
    val isCollection: String?,
    val isVipUser: String?,
    val newPrice: String?,
    val oldPrice: String?,
    val recommendList: List<ZytCourseRec>?,
    val shareStaticHtml: String?,
    val studentImageList: List<ZytStudentImage>?,
    val studyCount: String?,
    val teacherList: List<ZytCourseTeacher>?,
    val vipDesc: String?
)
