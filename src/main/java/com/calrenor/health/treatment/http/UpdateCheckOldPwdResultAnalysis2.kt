/*
 * Gson type token for String?, used for updateCheckOldPwd object data.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class UpdateCheckOldPwdResultAnalysis2: TypeToken<@JvmSuppressWildcards String?>() {
}
