/*
 * Pairs a fixed item name with content that can be replaced, serializable as one unit.
 */
package com.calrenor.health.treatment.entity

import java.io.Serializable

data class ZytUserInfoItem(val itemName:String,var itemContent: String):Serializable
