/*
 * Gson TypeToken whose captured type is String, for passing to JSON converters.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

internal class GetAboutResultAnalysis2 : TypeToken<String>()
