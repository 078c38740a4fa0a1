/*
 * Gson type token for String?, used to decode updateCheckOldPwd array data.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class UpdateCheckOldPwdResultAnalysis1: TypeToken<@JvmSuppressWildcards String?>() {
}
