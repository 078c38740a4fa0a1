/*
 * Gson TypeToken subclass capturing ZytActHasBuy as a runtime Type for parsing.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytActHasBuy
import com.google.gson.reflect.TypeToken

class QueryActHasBuyResultType1 : TypeToken<ZytActHasBuy>() {}
