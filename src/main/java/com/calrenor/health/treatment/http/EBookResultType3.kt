/*
 * Same ZytPageData<ZytEBook> type, used by EBookCallback to parse object data under status 201.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class EBookResultType3 : TypeToken<ZytPageData<ZytEBook>>()
