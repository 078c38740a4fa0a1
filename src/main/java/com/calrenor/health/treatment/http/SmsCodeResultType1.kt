/*
 * Gson TypeToken subclass for String, used when SmsCodeCallback parses array data.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class SmsCodeResultType1 : TypeToken<String>()
