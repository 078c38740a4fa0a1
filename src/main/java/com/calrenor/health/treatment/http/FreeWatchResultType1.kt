/*
 * Subclassing TypeToken keeps ArrayList<ZytFreeVideoEntity> available at runtime for Gson parsing.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytFreeVideoEntity
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class FreeWatchResultType1 : TypeToken<ArrayList<ZytFreeVideoEntity>>()
