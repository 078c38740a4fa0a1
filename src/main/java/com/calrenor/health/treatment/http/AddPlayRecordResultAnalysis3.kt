/*
 * Another TypeToken<String> subclass, supplying String as the Gson target type.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class AddPlayRecordResultAnalysis3 : TypeToken<String>()
