/*
 * Gson type token for ZytConsultOrder, used for object data in order detail.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.google.gson.reflect.TypeToken

class QAOrderDetailType2 : TypeToken<ZytConsultOrder>() {
}
