/*
 * Gson TypeToken capturing ZytUser, used to deserialize login response data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

class UserCodeLoginType1 : TypeToken<ZytUser>()
