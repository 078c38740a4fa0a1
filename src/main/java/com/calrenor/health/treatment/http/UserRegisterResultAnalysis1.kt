/*
 * A Gson TypeToken subclass capturing ZytUser, so its type is ZytUser.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

class UserRegisterResultAnalysis1 : TypeToken<ZytUser>() {
}
