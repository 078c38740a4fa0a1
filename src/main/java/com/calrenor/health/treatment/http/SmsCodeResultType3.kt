/*
 * Gson TypeToken subclass for String, used for object data under status "201".
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class SmsCodeResultType3 : TypeToken<String>()
