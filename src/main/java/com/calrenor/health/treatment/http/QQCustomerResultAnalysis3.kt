/*
 * A third TypeToken subclass capturing List<ZytQQCustomer> for parsing with its element type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytQQCustomer
import com.google.gson.reflect.TypeToken

class QQCustomerResultAnalysis3 : TypeToken<List<ZytQQCustomer>>(){
}
