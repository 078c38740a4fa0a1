/*
 * Captures ZytPageData<ZytEBook> as a runtime type; EBookCallback parses array-shaped data with
 * it.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class EBookResultType1 : TypeToken<ZytPageData<ZytEBook>>()
