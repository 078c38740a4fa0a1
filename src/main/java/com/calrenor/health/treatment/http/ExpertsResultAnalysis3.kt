/*
 * Captures ZytPageData<ZytTeacherDetail> again; QASearchDataForExpertsCallback uses it on the
 * status 201, code 004 path.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.google.gson.reflect.TypeToken

class ExpertsResultAnalysis3 : TypeToken<ZytPageData<ZytTeacherDetail>>(){
}
