/*
 * Gson type token carrying List<ZytReflecting> as a generic type at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytReflecting
import com.google.gson.reflect.TypeToken

class MoreReflectingRegionType1 : TypeToken<List<ZytReflecting>>()
