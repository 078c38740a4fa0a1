/*
 * Gson type token capturing String, used on FeedBackImgCallback's "201" then "004" path.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

internal class FeedBackImgResultAnalysis3 : TypeToken<String>()
