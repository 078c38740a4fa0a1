/*
 * Also captures ZytHealthDetail?; it is used for object data on status 201 with checkCode 004.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytHealthDetail
import com.google.gson.reflect.TypeToken

class HealthArticleDetailType3 : TypeToken<ZytHealthDetail?>(){
}
