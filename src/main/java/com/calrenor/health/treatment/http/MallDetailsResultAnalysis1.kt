/*
 * Subclassing TypeToken lets Gson read the ZytMallDetails type at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMallDetails
import com.google.gson.reflect.TypeToken

class MallDetailsResultAnalysis1 : TypeToken<ZytMallDetails>()
