/*
 * Subclassing TypeToken records ZytPageData<ZytQaRecommend> as a runtime Type that Gson can
 * deserialize into.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.google.gson.reflect.TypeToken

class RecommendQaByTitleResultAnalysis2 : TypeToken<ZytPageData<ZytQaRecommend>>()
