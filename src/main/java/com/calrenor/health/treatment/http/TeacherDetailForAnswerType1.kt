/*
 * Gson TypeToken subclass capturing the nullable ZytTeacherDetail type at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherDetailForAnswerType1 : TypeToken<ZytTeacherDetail?>()
