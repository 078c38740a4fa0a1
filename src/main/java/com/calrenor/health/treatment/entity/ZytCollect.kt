/*
 * Open base class with a collectionId; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calrenor.health.treatment.entity

open class ZytCollect {
    lateinit var collectionId: String
}
