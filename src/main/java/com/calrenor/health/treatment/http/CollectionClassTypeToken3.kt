/*
 * Gives Gson the full generic type ZytPageData<ZytExcellentCourse?>? by fixing it in a TypeToken
 * subclass.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class CollectionClassTypeToken3 : TypeToken<ZytPageData<ZytExcellentCourse?>?>()
