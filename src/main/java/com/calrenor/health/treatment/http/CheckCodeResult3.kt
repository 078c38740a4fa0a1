/*
 * Gson TypeToken for String; CheckCodeCallback uses it for status-201 object data.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class CheckCodeResult3 : TypeToken<String>()
