/*
 * Captures ArrayList<ZytTeacherCategory> as a Gson TypeToken so its element type survives erasure.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytTeacherCategory
import com.google.gson.reflect.TypeToken

class TeacherCategoryListType1:TypeToken<ArrayList<ZytTeacherCategory>>() {
}
