/*
 * Holds a Gson type token for a page of ZytActItem entries, for generic deserialization.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytActItem
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ZytApiGetActListResultAnalysis1 : TypeToken<ZytPageData<ZytActItem>>()
