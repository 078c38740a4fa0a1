/*
 * Captures List<ZytDiseaseCare> for Gson, since a plain class literal would lose the element type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.google.gson.reflect.TypeToken

class MoreDiseaseResultAnalysis2:TypeToken<List<ZytDiseaseCare>>(){}
