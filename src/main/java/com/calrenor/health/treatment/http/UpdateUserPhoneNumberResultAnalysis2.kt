/*
 * A Gson TypeToken for String; its type gives deserialisation its target.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class UpdateUserPhoneNumberResultAnalysis2 : TypeToken<String>() {}
