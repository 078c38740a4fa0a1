/*
 * Gson TypeToken whose subclass keeps ZytPageData<ZytExcellentCourse> available at runtime despite
 * erasure.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class TeacherCourseListType1 : TypeToken<ZytPageData<ZytExcellentCourse>>()
