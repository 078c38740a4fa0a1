/*
 * Subclassing TypeToken keeps the ZytActHasBuy type argument available to Gson at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytActHasBuy
import com.google.gson.reflect.TypeToken

class QueryActHasBuyResultType2 : TypeToken<ZytActHasBuy>() {}
