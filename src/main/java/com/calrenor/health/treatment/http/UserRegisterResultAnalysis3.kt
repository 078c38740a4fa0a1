/*
 * Subclasses Gson TypeToken to carry ZytUser as a reusable type.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

class UserRegisterResultAnalysis3 : TypeToken<ZytUser>() {
}
