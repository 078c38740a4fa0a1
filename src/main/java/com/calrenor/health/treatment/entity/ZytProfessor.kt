/*
 * Immutable value holder for a teacher profile; only codeImage must be non-null.
 */
package com.calrenor.health.treatment.entity

data class ZytProfessor (
        val description: String?,
        val headImage: String?,
        val teacherId: String?,
        val teacherName: String?,
        val codeImage: String
) {
}
