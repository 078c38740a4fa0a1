/*
 * Gson TypeToken subclass that carries String as the decoded type of feedback data.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class FeedBackResultAnalysis3 : TypeToken<String>()
