/*
 * Captures the same ArrayList<ZytFreeVideoEntity> type as FreeWatchResultType1, as its own
 * subclass.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytFreeVideoEntity
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class FreeWatchResultType2 : TypeToken<ArrayList<ZytFreeVideoEntity>>()
