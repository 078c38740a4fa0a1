/*
 * Gson type token naming ZytReflectingDetail, used when decoding array data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytReflectingDetail
import com.google.gson.reflect.TypeToken

internal class ReflectingDetailTypeToken1 : TypeToken<ZytReflectingDetail>()
