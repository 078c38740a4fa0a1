package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPicCode
import com.google.gson.reflect.TypeToken

//图形验证码的 Gson 类型
class ZytPicCodeType2 : TypeToken<ZytPicCode>()
