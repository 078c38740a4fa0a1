/*
 * Immutable delivery-address record implementing Serializable; every field, including defaultFlag,
 * is a non-null String.
 */
package com.calrenor.health.treatment.entity

import java.io.Serializable

data class ZytDeliveryAddress(
        val id: String,
        val name: String,
        val phone: String,
        val area: String,
        val address: String,
        val defaultFlag: String): Serializable
