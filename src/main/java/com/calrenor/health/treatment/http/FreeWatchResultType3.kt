/*
 * A third TypeToken subclass for ArrayList<ZytFreeVideoEntity>, identical in type to the other
 * two.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytFreeVideoEntity
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class FreeWatchResultType3 : TypeToken<ArrayList<ZytFreeVideoEntity>>()
