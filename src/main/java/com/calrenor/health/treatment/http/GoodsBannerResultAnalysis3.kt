package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMallBanner
import com.google.gson.reflect.TypeToken

/**商城的banner类型*/
class GoodsBannerResultAnalysis3 : TypeToken<List<ZytMallBanner>>()
