/*
 * Immutable question record pairing a numeric id with its description text and an answer URL.
 */
package com.calrenor.health.treatment.entity

data class ZytQuestion(val questionId: Int, val questionDesc: String, val questionAnswerUrl: String)
