/*
 * Gson TypeToken subclass that captures ZytQaRecommend as a reflective Type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.google.gson.reflect.TypeToken

class AddOrAlterQAResultType1 : TypeToken<ZytQaRecommend>()
