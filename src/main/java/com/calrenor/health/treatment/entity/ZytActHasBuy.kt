/*
 * Holds a single nullable string, hasPay, rather than a Boolean.
 */
package com.calrenor.health.treatment.entity

data class ZytActHasBuy(val hasPay: String?)
