/*
 * Captures List<zytCourseManage> as a runtime Type for Gson generic deserialization.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.zytCourseManage
import com.google.gson.reflect.TypeToken

class ZytApiGetCourseManageType2() :
    TypeToken<List<zytCourseManage>>() {
}
