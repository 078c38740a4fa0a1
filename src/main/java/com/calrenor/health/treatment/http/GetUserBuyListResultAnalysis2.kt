/*
 * Gson TypeToken subclass capturing ZytPageData<ZytAudioBuy>, giving parsers the generic type at
 * runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class GetUserBuyListResultAnalysis2 : TypeToken<ZytPageData<ZytAudioBuy>>()
