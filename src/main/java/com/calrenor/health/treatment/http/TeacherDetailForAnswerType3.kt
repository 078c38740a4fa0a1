/*
 * TypeToken subclass that carries the nullable ZytTeacherDetail type to Gson.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherDetailForAnswerType3 : TypeToken<ZytTeacherDetail?>()
