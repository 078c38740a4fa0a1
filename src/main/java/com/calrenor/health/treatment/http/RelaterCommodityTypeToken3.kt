/*
 * Another TypeToken subclass capturing ZytMallRecommend for Gson deserialization.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMallRecommend
import com.google.gson.reflect.TypeToken

internal class RelaterCommodityTypeToken3 : TypeToken<ZytMallRecommend>()
