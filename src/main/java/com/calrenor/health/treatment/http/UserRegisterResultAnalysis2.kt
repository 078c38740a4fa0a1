/*
 * Gson TypeToken subclass whose captured type argument is ZytUser.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

class UserRegisterResultAnalysis2 : TypeToken<ZytUser>() {
}
