/*
 * Same captured type as ZytApiGetAudioListPageType1: ZytPageData<ZytAudio>, kept for Gson at
 * runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ZytApiGetAudioListPageType2 :
    TypeToken<ZytPageData<ZytAudio>>()
