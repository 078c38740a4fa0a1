/*
 * Captures ZytHealthDetail? as a runtime Type for Gson decoding of article detail.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytHealthDetail
import com.google.gson.reflect.TypeToken

class HealthArticleDetailType1 : TypeToken<ZytHealthDetail?>(){
}
