/*
 * A Gson TypeToken subclass that keeps ZytPageData<ZytAudio> as a full generic type at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ZytApiGetAudioListPageType1 :
    TypeToken<ZytPageData<ZytAudio>>()
