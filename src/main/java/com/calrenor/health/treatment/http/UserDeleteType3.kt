/*
 * Gson TypeToken subclass supplying String as the target type for ZytJson.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class UserDeleteType3 : TypeToken<String>()
