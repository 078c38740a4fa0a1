/*
 * Captures the same ZytPageData<ZytTeacherDetail> type; QASearchDataForExpertsCallback uses it
 * when data is an object.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class ExpertsResultAnalysis2 : TypeToken<ZytPageData<ZytTeacherDetail>>(){
}
