/*
 * Gson TypeToken capturing List<zytCourseManage> so its element type survives erasure.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.zytCourseManage
import com.google.gson.reflect.TypeToken

class ZytApiGetCourseManageType1() :
    TypeToken<List<zytCourseManage>>() {
}
