/*
 * Holds one order item's details as nullable strings, prices and delivery fee included.
 */
package com.calrenor.health.treatment.entity

import java.io.Serializable

/**
 * Serializable, so instances can be passed around whole.
 */
data class ZytOrderIntent(
    val id: String?,
    val type: String?,
    val imgUrl: String?,
    val name: String?,
    val originPrice: String?,
    val salePrice: String?,
    val videoId: String?,
    val actId: String?,
    val deliveryType: String?,
    val deliveryFee: String?
): Serializable
