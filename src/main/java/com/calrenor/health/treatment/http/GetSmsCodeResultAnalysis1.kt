/*
 * Subclassing TypeToken exposes String as a Type for Gson parsing.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class GetSmsCodeResultAnalysis1 : TypeToken<String>()
