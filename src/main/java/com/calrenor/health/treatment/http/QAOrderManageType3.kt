/*
 * Gson type token for a ZytPageData of ZytConsultOrder; the anonymous subclass preserves the
 * generic argument.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class QAOrderManageType3 : TypeToken<ZytPageData<ZytConsultOrder>>() {
}
