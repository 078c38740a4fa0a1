/*
 * Gson type token describing List<ZytReflecting>, matching the other region tokens.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytReflecting
import com.google.gson.reflect.TypeToken

class MoreReflectingRegionType3 : TypeToken<List<ZytReflecting>>()
