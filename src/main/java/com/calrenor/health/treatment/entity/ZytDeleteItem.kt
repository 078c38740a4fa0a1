/*
 * Mutable record tying a position to a delete flag and collection ids.
 */
package com.calrenor.health.treatment.entity

data class ZytDeleteItem(
    var position: Int,
    var deleteFlag: Boolean,
    var collectionIds: String
)
