/*
 * Gson TypeToken capturing the nullable ZytPageData<ZytExcellentCourse?> type, so generic parsing
 * keeps the element type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ExcellentCourseResultType1 : TypeToken<ZytPageData<ZytExcellentCourse?>?>() {}
