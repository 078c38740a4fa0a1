/*
 * Supplies the ZytTeacherDetail target type for TeacherDetailCallback's status "201" branch.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherDetailType3 : TypeToken<ZytTeacherDetail?>()
