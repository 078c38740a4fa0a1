/*
 * Gson TypeToken subclass capturing ZytPageData<ZytAudioBuy>, so the full generic type is
 * available at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class GetUserBuyListResultAnalysis1 : TypeToken<ZytPageData<ZytAudioBuy>>()
