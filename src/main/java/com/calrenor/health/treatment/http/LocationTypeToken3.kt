/*
 * Fixed Gson type for nullable lists holding nullable ZytDeliveryAddress items.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytDeliveryAddress
import com.google.gson.reflect.TypeToken

class LocationTypeToken3 : TypeToken<List<ZytDeliveryAddress?>?>()
