/*
 * Holds one audio category's display name and id, neither nullable.
 */
package com.calrenor.health.treatment.entity

data class ZytAudioCategory(

    val categoryName: String,
    val categoryId: String

)
