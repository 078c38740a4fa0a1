package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

/**
 * user_info响应Data类型3
 * 对象（status 201）
 */
internal class UserInfoResponseType3 : TypeToken<ZytUser>()
