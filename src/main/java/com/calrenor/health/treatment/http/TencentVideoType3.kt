package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

/**
 * tencentIMVideoCallBack 返回数据的解析类型
 */
class TencentVideoType3: TypeToken<String>()
