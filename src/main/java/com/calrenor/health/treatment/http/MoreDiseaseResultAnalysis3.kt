/*
 * Subclassing TypeToken records List<ZytDiseaseCare>, so Gson can decode a list of disease care
 * entries.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.google.gson.reflect.TypeToken

class MoreDiseaseResultAnalysis3:TypeToken<List<ZytDiseaseCare>>(){}
