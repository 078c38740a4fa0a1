/*
 * Subclasses Gson's TypeToken to hold the runtime type Any.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class ZytApiResultAnalysisRes1 : TypeToken<Any>()
