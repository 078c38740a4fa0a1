package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytArticle
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

/**
 * Captures ZytPageData<ZytArticle> as a runtime generic type so Gson can deserialize paged
 * articles.
 */
class CollectionQuestionType1 : TypeToken<ZytPageData<ZytArticle>>()
