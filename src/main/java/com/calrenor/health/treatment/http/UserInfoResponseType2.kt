package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

/**
 * user_info响应Data类型2
 * 对象
 */
internal class UserInfoResponseType2 : TypeToken<ZytUser>()
