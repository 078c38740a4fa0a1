/*
 * Gson TypeToken subclass capturing ZytPageData<ZytAudioBuy>, so its generic type is readable at
 * runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class GetUserBuyListResultAnalysis3 : TypeToken<ZytPageData<ZytAudioBuy>>()
