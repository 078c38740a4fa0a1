/*
 * Captures the generic type List<ZytSearch> at runtime for Gson deserialization.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytSearch
import com.google.gson.reflect.TypeToken

class SearchHotResultAnalysis1 : TypeToken<List<ZytSearch>>()
