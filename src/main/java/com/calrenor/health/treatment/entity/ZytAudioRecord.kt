/*
 * Pairs an audio course with chapterPos, its only mutable field.
 */
package com.calrenor.health.treatment.entity

data class ZytAudioRecord(var chapterPos: Int, val audioDetail: ZytAudioDetail)
