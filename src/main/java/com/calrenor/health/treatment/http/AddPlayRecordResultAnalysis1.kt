/*
 * Subclassing TypeToken<String> records String so that getType returns it for Gson.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class AddPlayRecordResultAnalysis1 : TypeToken<String>()
