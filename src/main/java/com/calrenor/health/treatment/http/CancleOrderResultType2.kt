package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

/**
 * 取消订单
 */
class CancleOrderResultType2 : TypeToken<String>(){
}
