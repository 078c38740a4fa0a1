package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

/**
 * Holds the full generic type ZytPageData<ZytMall> at runtime for Gson deserialization of paged
 * data.
 */
class CollectionCommodityType2 : TypeToken<ZytPageData<ZytMall>>()
