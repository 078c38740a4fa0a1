package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

/**
 * Gson type token that keeps the ZytPageData<ZytMall> type argument available at runtime for
 * parsing.
 */
class CollectionCommodityType3 : TypeToken<ZytPageData<ZytMall>>()
