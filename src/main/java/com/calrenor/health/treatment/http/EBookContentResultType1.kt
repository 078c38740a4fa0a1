/*
 * Gson type token capturing the generic ZytPageData<ZytEBookPage> type, which a plain class
 * literal cannot express.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class EBookContentResultType1 : TypeToken<ZytPageData<ZytEBookPage>>()
