/*
 * Holds one category's id and name plus a mutable selection flag.
 */
package com.calrenor.health.treatment.entity

data class ZytTeacherCategory(
    val categoryId: String?
    , val categoryName: String?
    , var isChecked: Boolean = false
)
