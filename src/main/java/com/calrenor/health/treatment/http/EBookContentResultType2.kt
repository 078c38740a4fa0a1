/*
 * Subclassing TypeToken keeps the ZytPageData<ZytEBookPage> type argument available to Gson at
 * runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class EBookContentResultType2 : TypeToken<ZytPageData<ZytEBookPage>>()
