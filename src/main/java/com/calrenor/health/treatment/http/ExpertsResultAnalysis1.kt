/*
 * Captures ZytPageData<ZytTeacherDetail> as a TypeToken; QASearchDataForExpertsCallback uses it
 * for array data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class ExpertsResultAnalysis1 : TypeToken<ZytPageData<ZytTeacherDetail>>(){
}
