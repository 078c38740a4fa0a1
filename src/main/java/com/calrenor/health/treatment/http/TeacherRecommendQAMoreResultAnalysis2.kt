/*
 * Gson TypeToken subclass capturing ZytTeacherDetail, used for object data under status "0".
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherRecommendQAMoreResultAnalysis2 : TypeToken<ZytTeacherDetail>()
