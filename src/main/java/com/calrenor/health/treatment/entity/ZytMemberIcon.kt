/*
 * Holds one icon's image, description and mark text; every field is mutable and nullable.
 */
package com.calrenor.health.treatment.entity

data class ZytMemberIcon(
    var iconImg: String?,
    var description: String?,
    var markDesc: String?
)
