package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

/**
 * Captures ZytPageData<ZytMall> as a runtime generic type so Gson can deserialize paged items.
 */
class CollectionCommodityType1 : TypeToken<ZytPageData<ZytMall>>()
