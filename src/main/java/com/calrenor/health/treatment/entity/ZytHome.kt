/*
 * Holds a home section with a non-null key, title and description, plus rows kept as untyped Gson
 * string-keyed maps.
 */
package com.calrenor.health.treatment.entity

import com.google.gson.internal.LinkedTreeMap

data class ZytHome(var key: String,
                   var title: String,
                   var desc: String,
                   var data: List<LinkedTreeMap<String, Any>>)
