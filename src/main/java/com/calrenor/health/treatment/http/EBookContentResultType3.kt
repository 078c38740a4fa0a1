/*
 * Captures the same ZytPageData of ZytEBookPage type as the other e-book tokens, for Gson at
 * runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class EBookContentResultType3 : TypeToken<ZytPageData<ZytEBookPage>>()
