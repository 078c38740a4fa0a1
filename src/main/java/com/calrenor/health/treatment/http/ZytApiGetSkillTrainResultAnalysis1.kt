package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytSkillTrain
import com.google.gson.reflect.TypeToken

/**
 * getSkillTrain 基本的数据结构
 */
internal class ZytApiGetSkillTrainResultAnalysis1 : TypeToken<ZytSkillTrain>() {


}
