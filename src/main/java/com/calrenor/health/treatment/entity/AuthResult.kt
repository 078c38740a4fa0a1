package com.calrenor.health.treatment.entity

/**
 * The result map of an Alipay authorisation. resultCode and authCode are read from the
 * "key=value&..." result text; with removeBrackets the quotes around each value are dropped.
 */
class AuthResult(rawResult: Map<String, String>, removeBrackets: Boolean) {
    private val fields = (rawResult["result"] ?: "").split("&").associate { item ->
        val value = item.substringAfter("=", "")
        item.substringBefore("=") to if (removeBrackets) value.removeSurrounding("\"") else value
    }
    val resultStatus: String = rawResult["resultStatus"] ?: ""
    val resultCode: String = fields["result_code"] ?: ""
    val authCode: String = fields["auth_code"] ?: ""
}
