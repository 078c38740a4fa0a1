/*
 * Gson TypeToken subclass capturing ZytTeacherDetail, used on the 201/"004" path.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherRecommendQAMoreResultAnalysis3 : TypeToken<ZytTeacherDetail>()
