/*
 * Gson type token whose type is List<zytCourseManage>, keeping the element type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.zytCourseManage
import com.google.gson.reflect.TypeToken

class ZytApiGetCourseManageType3() :
    TypeToken<List<zytCourseManage>>() {
}
