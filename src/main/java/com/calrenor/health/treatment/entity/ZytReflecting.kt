/*
 * Immutable reflecting record whose pinyin is also handed to the ZytPinYin superclass constructor;
 * charge is its only nullable field.
 */
package com.calrenor.health.treatment.entity

data class ZytReflecting(
    val pinyin: String,

    val reflectingId: String,

    val reflectingName: String,

    val positionName: String,

    val desc: String,

    val imageUrl: String,

    val studyCount: String,

    val charge: String?
) : ZytPinYin(pinyin)
