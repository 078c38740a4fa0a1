/*
 * Gson TypeToken capturing ZytPageData<ZytColumn>, used by TeacherColumnListCallback for array
 * data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class TeacherColumnListType1 : TypeToken<ZytPageData<ZytColumn>>()
