/*
 * Gson TypeToken subclass holding List<ZytHome> as its generic type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytHome
import com.google.gson.reflect.TypeToken

class HomePageResultAnalysis3 : TypeToken<List<ZytHome>>()
