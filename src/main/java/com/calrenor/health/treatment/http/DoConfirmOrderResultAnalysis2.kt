/*
 * Gson TypeToken that fixes String as the type for object-shaped confirm-order data.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class DoConfirmOrderResultAnalysis2 : TypeToken<String>()
