package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

/**
 * user_info响应Data类型1
 * 数组
 */
internal class UserInfoResponseType1 : TypeToken<ZytUser>()
