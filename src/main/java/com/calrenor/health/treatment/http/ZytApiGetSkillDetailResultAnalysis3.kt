package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytGuideTechDetail
import com.google.gson.reflect.TypeToken

/**
 * getSkillDetail 基本的数据结构
 */
internal class ZytApiGetSkillDetailResultAnalysis3 : TypeToken<ZytGuideTechDetail>() {


}
