/*
 * Callbacks that report which direction a favorite toggle succeeded in.
 */
package com.calrenor.health.treatment.util

interface IZytCollectResult {
    fun collectSuccess()
    fun uncollectSuccess()
}
