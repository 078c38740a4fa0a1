/*
 * Gson TypeToken subclass yielding the ZytKeepDetail type for deserialization.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytKeepDetail
import com.google.gson.reflect.TypeToken

internal open class ZytApiKeepDetailResultAnalysis2 : TypeToken<ZytKeepDetail>() {
}
