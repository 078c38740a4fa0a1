/*
 * Carries an event type string and an optional payload for posting through ZytEvenBus.
 */
package com.calrenor.health.treatment.util

data class ZytEven(
    val evenType: String,
    val content: Any?
)
