/*
 * Captures the same List<ZytQQCustomer> type as a separate TypeToken subclass.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytQQCustomer
import com.google.gson.reflect.TypeToken

class QQCustomerResultAnalysis2 : TypeToken<List<ZytQQCustomer>>(){
}
