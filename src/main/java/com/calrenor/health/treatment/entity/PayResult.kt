package com.calrenor.health.treatment.entity

/**
 * The result map of an Alipay payment: resultStatus ("9000" = paid), result and memo.
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String = rawResult["resultStatus"] ?: ""
    val result: String = rawResult["result"] ?: ""
    val memo: String = rawResult["memo"] ?: ""
}
