/*
 * Keeps ZytPageData<ZytHealthScience?>? as a runtime Type for Gson, surviving erasure through the
 * TypeToken subclass.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytHealthScience
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class HealthArticleListType1 : TypeToken<ZytPageData<ZytHealthScience?>?>(){
}
