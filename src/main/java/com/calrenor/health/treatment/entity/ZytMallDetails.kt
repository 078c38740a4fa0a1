/*
 * Carries one commodity's full detail as nullable strings, with flags and prices included, plus
 * two non-null lists of ZytMallDetailsItem for pictures and buyers.
 */
package com.calrenor.health.treatment.entity

import java.io.Serializable

/**
 * Java serialization of this class needs ZytMallDetailsItem to be Serializable as well, and it is.
 */
data class ZytMallDetails(
        val commodityId: String?,
        val commodityName: String?,
        val deliveryType: String?,
        val deliveryFee: String?,
        val oldPrice: String?,
        val newPrice: String?,
        val buyCount: String?,
        val description: String?,
        val shareStaticHtml: String?,
        val imageUrl: String?,
        val distributFlag: String?,
        val isVipUser: String?,
        val isCollection: String?,
        val introduction: String?,
        val commodityPictureList: List<ZytMallDetailsItem>,
        val buyerList: List<ZytMallDetailsItem>
) : Serializable
