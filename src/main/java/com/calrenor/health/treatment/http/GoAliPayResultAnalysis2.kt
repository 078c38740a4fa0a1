/*
 * A Gson type token that fixes ZytAliPay? as the generic type for parsing.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAliPay
import com.google.gson.reflect.TypeToken

class GoAliPayResultAnalysis2 : TypeToken<ZytAliPay?>()
