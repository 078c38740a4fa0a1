/*
 * Gson TypeToken that captures String? so its type can be passed around.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class UpdateConsigneeResultAnalysis1: TypeToken<@JvmSuppressWildcards String?>() {
}
