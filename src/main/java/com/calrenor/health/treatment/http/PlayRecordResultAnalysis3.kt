/*
 * Gson TypeToken capturing ZytPlayRecordData, used for object data when the status is "201".
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPlayRecordData
import com.google.gson.reflect.TypeToken

class PlayRecordResultAnalysis3 : TypeToken<ZytPlayRecordData>()
