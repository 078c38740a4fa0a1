/*
 * Supplies the ZytTeacherDetail target type for TeacherDetailCallback's array data branch.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class TeacherDetailType1 : TypeToken<ZytTeacherDetail?>()
