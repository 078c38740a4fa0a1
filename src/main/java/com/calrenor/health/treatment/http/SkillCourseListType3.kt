/*
 * Gson TypeToken subclass that keeps List<ZytSkill> as the runtime target type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytSkill
import com.google.gson.reflect.TypeToken

class SkillCourseListType3 : TypeToken<List<ZytSkill>>()
