/*
 * Pairs an operateStep string with its read-only operateStepImage string.
 */
package com.calrenor.health.treatment.entity

data class ZytOperateStep(
    val operateStep: String,
    val operateStepImage: String
)
