/*
 * Gson TypeToken that fixes String as the type for the "201" confirm-order data object.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class DoConfirmOrderResultAnalysis3 : TypeToken<String>()
