package com.calrenor.health.treatment.entity

/**
 * 课程老师
 */
data class ZytCourseTeacher(
    val description: String?,
    val headImage: String?,
    val teacherId: String?,
    val teacherName: String?
)
