package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytOffice
import com.google.gson.reflect.TypeToken

//科室列表的 Gson 类型
class ZytOfficeDataType2 : TypeToken<List<ZytOffice>>()
