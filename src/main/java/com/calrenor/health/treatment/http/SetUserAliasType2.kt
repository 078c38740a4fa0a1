package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

/**
 * setUserAlias 返回数据的解析类型
 */
class SetUserAliasType2: TypeToken<ZytUser>()
