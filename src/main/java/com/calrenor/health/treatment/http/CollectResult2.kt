/*
 * Named Gson TypeToken subclass whose type property yields String.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class CollectResult2 : TypeToken<String>()
