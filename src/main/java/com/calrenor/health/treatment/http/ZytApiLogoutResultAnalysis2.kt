/*
 * Gson TypeToken subclass capturing String as the target type for deserialization.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class ZytApiLogoutResultAnalysis2: TypeToken<String>()
