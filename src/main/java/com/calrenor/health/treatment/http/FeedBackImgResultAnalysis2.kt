/*
 * Gson type token capturing String, used when FeedBackImgCallback converts object data.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

internal class FeedBackImgResultAnalysis2 : TypeToken<String>()
