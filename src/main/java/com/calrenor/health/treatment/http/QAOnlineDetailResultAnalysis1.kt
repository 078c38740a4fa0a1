/*
 * Gson TypeToken that captures ZytConsultOrder as a runtime Type for JSON conversion.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.google.gson.reflect.TypeToken

class QAOnlineDetailResultAnalysis1: TypeToken<ZytConsultOrder>() {
}
