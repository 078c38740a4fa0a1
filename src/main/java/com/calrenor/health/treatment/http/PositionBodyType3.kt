/*
 * A TypeToken subclass that keeps List<ZytPart> available at runtime for parsing part lists.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytPart
import com.google.gson.reflect.TypeToken

class PositionBodyType3 : TypeToken<List<ZytPart>>()
