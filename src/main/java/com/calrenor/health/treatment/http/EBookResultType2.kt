/*
 * Same ZytPageData<ZytEBook> type, used by EBookCallback when a status 0 response carries object
 * data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class EBookResultType2 : TypeToken<ZytPageData<ZytEBook>>()
