/*
 * Holds one commodity listing as nullable strings, with prices and counts kept as text, and
 * extends ZytCollect.
 */
package com.calrenor.health.treatment.entity

data class ZytMall(
        val buyCount: String?,
        val commodityName: String?,
        val deliveryType: String?,
        val id: String?,
        val commomdityId :String?,
        val imageUrl: String?,
        val newPrice: String?,
        val oldPrice: String?,
) : ZytCollect()
