/*
 * Another TypeToken subclass capturing the same ZytPageData<ZytQaRecommend> type, giving Gson the
 * full generic type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.google.gson.reflect.TypeToken

class QASearchDataForAnswerType2 : TypeToken<ZytPageData<ZytQaRecommend>>()
