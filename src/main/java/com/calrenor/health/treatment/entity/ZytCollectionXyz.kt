/*
 * Holds one collected item's display fields as a ZytCollect subtype, all required strings.
 */
package com.calrenor.health.treatment.entity

data class ZytCollectionXyz(
    val type: String,
    val objectId: String,
    val title: String,
    val description: String,
    val imageUrl: String,
    val markDesc: String
) : ZytCollect()
