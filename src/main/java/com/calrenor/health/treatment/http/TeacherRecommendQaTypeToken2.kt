package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.google.gson.reflect.TypeToken

/**
 * @desc 用于GSON解析分页推荐问答数据的泛型类型
 */
class TeacherRecommendQaTypeToken2 : TypeToken<ZytPageData<ZytQaRecommend>>()
