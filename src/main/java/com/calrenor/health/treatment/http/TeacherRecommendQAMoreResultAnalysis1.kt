/*
 * Gson TypeToken subclass capturing ZytTeacherDetail, used when parsing array data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherRecommendQAMoreResultAnalysis1 : TypeToken<ZytTeacherDetail>()
