/*
 * Holds a banner's image, title and skip target, all nullable strings.
 */
package com.calrenor.health.treatment.entity

data class ZytMallBanner(
        val imageUrl: String?,
        val skipUrl: String?,
        val title: String?
)
