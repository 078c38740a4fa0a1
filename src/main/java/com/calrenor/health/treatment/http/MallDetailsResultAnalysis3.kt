/*
 * This TypeToken subclass exposes ZytMallDetails as a runtime Type for Gson.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMallDetails
import com.google.gson.reflect.TypeToken

class MallDetailsResultAnalysis3 : TypeToken<ZytMallDetails>()
