/*
 * Gson TypeToken supplying the ZytConsultOrder type for converting JSON into that entity.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.google.gson.reflect.TypeToken

class QAOnlineDetailResultAnalysis2: TypeToken<ZytConsultOrder>() {
}
