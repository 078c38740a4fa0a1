/*
 * Label with a count kept as a nullable string, parcelable through @Parcelize.
 */
package com.calrenor.health.treatment.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ZytQaLabel (
    val labelId: String?,
    val labelName: String?,
    val count: String?
): Parcelable
