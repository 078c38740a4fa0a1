/*
 * Subclassing TypeToken records the parameterized type ZytPageData<ZytCollectionXyz> so Gson can
 * build its elements.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytCollectionXyz
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class ZytApiGetCollectionXyzResultAnalysis3 : TypeToken<ZytPageData<ZytCollectionXyz>>() {
}
