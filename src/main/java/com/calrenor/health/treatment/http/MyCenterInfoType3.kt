/*
 * A third TypeToken subclass capturing ZytMyPageInfo, identical to the other two.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMyPageInfo
import com.google.gson.reflect.TypeToken

class MyCenterInfoType3 : TypeToken<ZytMyPageInfo>() {}
