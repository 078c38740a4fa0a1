/*
 * Gson type token for ZytReflectingDetail, used for "201" object data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytReflectingDetail
import com.google.gson.reflect.TypeToken

internal class ReflectingDetailTypeToken3 : TypeToken<ZytReflectingDetail>()
