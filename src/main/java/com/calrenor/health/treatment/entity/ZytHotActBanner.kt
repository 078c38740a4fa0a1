/*
 * Holds a banner's nullable title, image and url as text.
 */
package com.calrenor.health.treatment.entity

data class ZytHotActBanner(val title: String?, val img: String?, val url: String?)
