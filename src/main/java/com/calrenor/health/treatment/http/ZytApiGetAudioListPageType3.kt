/*
 * Another TypeToken for ZytPageData<ZytAudio>, giving Gson the full generic type at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ZytApiGetAudioListPageType3 :
    TypeToken<ZytPageData<ZytAudio>>()
