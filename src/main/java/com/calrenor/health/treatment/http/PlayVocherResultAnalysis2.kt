/*
 * Gson TypeToken subclass that captures the ZytPlayVocher type for JSON deserialization.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPlayVocher
import com.google.gson.reflect.TypeToken

class PlayVocherResultAnalysis2 : TypeToken<ZytPlayVocher>()
