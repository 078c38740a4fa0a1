/*
 * Captures ZytActHasBuy as a Gson type for decoding an array payload.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytActHasBuy
import com.google.gson.reflect.TypeToken

class QueryActHasBuyResultAnalysis1: TypeToken<ZytActHasBuy>() {
}
