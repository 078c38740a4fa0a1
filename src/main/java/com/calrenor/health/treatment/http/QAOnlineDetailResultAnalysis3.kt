/*
 * Gson TypeToken whose captured type is ZytConsultOrder, for parsing JSON into that entity.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.google.gson.reflect.TypeToken

class QAOnlineDetailResultAnalysis3: TypeToken<ZytConsultOrder>() {
}
