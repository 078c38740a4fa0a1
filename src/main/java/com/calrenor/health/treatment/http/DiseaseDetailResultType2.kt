/*
 * Gson type token for ZytDiseaseDetail, used for object data under status "0".
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytDiseaseDetail
import com.google.gson.reflect.TypeToken

class DiseaseDetailResultType2 : TypeToken<ZytDiseaseDetail>()
