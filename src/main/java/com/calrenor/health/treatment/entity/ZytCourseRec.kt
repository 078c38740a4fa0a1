/*
 * Holds one course record; every field is a nullable String, so values such as price and study
 * count are kept as text.
 */
package com.calrenor.health.treatment.entity

data class ZytCourseRec(
    val chapterNum: String?,
    val classId: String?,
    val className: String?,
    val classPicture: String?,
    val courseId: String?,
    val description: String?,
    val price: String?,
    val studyCount: String?,
    val vipUser: String?
)
