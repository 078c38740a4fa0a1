/*
 * Named Gson TypeToken subclass that keeps the ZytPageData<ZytEBook> type arguments readable at
 * runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class EBookListTypeToken2:TypeToken<ZytPageData<ZytEBook>>()
