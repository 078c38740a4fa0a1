/*
 * Gson TypeToken subclass keeping the List<ZytDiseaseCare> type argument available at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.google.gson.reflect.TypeToken

class MoreDiseaseResultAnalysis1:TypeToken<List<ZytDiseaseCare>>(){}
