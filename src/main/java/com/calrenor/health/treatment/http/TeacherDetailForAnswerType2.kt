/*
 * Anonymous-free TypeToken subclass keeping nullable ZytTeacherDetail for Gson deserialization.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherDetailForAnswerType2 : TypeToken<ZytTeacherDetail?>()
