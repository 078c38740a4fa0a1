/*
 * Gson TypeToken capturing ZytPlayRecordData, which PlayRecordCallback uses to decode object data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPlayRecordData
import com.google.gson.reflect.TypeToken

class PlayRecordResultAnalysis2 : TypeToken<ZytPlayRecordData>()
