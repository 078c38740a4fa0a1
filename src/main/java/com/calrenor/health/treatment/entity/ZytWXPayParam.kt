/*
 * Nullable WeChat payment parameters for ZytWXPay; Gson reads the JSON key "package" into
 * packagex.
 */
package com.calrenor.health.treatment.entity

import com.google.gson.annotations.SerializedName

data class ZytWXPayParam (
    val appid: String?,
    val noncestr: String?,
    @SerializedName("package") val packagex:String?,
    val partnerid: String?,
    val prepayid: String?,
    val sign: String?,
    val timestamp: String?
)
