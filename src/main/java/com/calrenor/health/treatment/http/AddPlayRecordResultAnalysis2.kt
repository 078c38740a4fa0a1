/*
 * A TypeToken<String> subclass whose getType yields String for Gson parsing.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class AddPlayRecordResultAnalysis2 : TypeToken<String>()
