/*
 * Gson type token for String?, decoding updateCheckOldPwd data for status 201.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class UpdateCheckOldPwdResultAnalysis3: TypeToken<@JvmSuppressWildcards String?>() {
}
