/*
 * Captures List<ZytQQCustomer> as a TypeToken, keeping the element type past erasure.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytQQCustomer
import com.google.gson.reflect.TypeToken

class QQCustomerResultAnalysis1 : TypeToken<List<ZytQQCustomer>>(){
}
