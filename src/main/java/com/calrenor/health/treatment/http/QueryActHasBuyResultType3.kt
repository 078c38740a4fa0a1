/*
 * Gson type token for ZytActHasBuy, usable wherever a java.lang.reflect.Type is needed.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytActHasBuy
import com.google.gson.reflect.TypeToken

class QueryActHasBuyResultType3 : TypeToken<ZytActHasBuy>() {}
