/*
 * Gson type token for List<ZytReflecting>, the same type as its siblings.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytReflecting
import com.google.gson.reflect.TypeToken

class MoreReflectingRegionType2 : TypeToken<List<ZytReflecting>>()
