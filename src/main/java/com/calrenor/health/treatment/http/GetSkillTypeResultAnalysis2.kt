/*
 * Subclassing TypeToken keeps List<ZytSkillCategory> available as a runtime Type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytSkillCategory
import com.google.gson.reflect.TypeToken

class GetSkillTypeResultAnalysis2 : TypeToken<List<ZytSkillCategory>>()
