package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

/**
 *  @brief 播放记录 - 删除播放记录  -  返回结果解析
 */
class ZytApiDeletePlayRecordResultAnalysis1: TypeToken<String>()
