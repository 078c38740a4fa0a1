/*
 * TypeToken subclass capturing ZytPageData<ZytCollectionXyz> as a full generic Type for Gson
 * parsing.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytCollectionXyz
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ZytApiGetCollectionXyzResultAnalysis1 : TypeToken<ZytPageData<ZytCollectionXyz>>() {
}
