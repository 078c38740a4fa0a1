package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytArticle
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

/**
 * Gson type token that keeps the ZytPageData<ZytArticle> type argument available at runtime for
 * parsing.
 */
class CollectionQuestionType3 : TypeToken<ZytPageData<ZytArticle>>()
