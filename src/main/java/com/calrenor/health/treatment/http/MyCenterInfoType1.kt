/*
 * A Gson TypeToken subclass that keeps ZytMyPageInfo as a runtime type for parsing.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMyPageInfo
import com.google.gson.reflect.TypeToken

class MyCenterInfoType1 : TypeToken<ZytMyPageInfo>() {}
