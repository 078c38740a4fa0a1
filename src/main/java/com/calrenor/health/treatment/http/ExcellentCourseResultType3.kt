/*
 * A third TypeToken subclass over ZytPageData<ZytExcellentCourse?>?, read through its type
 * property when decoding page data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ExcellentCourseResultType3 : TypeToken<ZytPageData<ZytExcellentCourse?>?>() {}
