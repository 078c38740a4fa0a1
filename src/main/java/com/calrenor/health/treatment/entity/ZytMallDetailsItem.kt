/*
 * Pairs a nullable image URL with a non-null user image, and is Serializable so it can be stored
 * inside ZytMallDetails.
 */
package com.calrenor.health.treatment.entity

import java.io.Serializable

data class ZytMallDetailsItem(
        val imageUrl: String?,
        val userImage: String
) :Serializable
