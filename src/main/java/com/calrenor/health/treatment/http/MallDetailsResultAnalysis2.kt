/*
 * Gives Gson a captured ZytMallDetails type through a TypeToken subclass.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMallDetails
import com.google.gson.reflect.TypeToken

class MallDetailsResultAnalysis2 : TypeToken<ZytMallDetails>()
