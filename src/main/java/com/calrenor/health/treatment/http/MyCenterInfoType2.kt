/*
 * The same ZytMyPageInfo TypeToken as MyCenterInfoType1, kept as a separate class.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMyPageInfo
import com.google.gson.reflect.TypeToken

class MyCenterInfoType2 : TypeToken<ZytMyPageInfo>() {}
