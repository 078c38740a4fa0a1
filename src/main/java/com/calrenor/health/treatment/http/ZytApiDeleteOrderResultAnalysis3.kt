package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

/**
 *  @brief 订单 - 删除订单  -  返回结果解析
 */
class ZytApiDeleteOrderResultAnalysis3: TypeToken<String>()
