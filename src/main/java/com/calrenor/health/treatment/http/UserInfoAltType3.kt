/*
 * Captures ZytUser as a Gson TypeToken so its runtime Type can be passed.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

internal class UserInfoAltType3 : TypeToken<ZytUser>()
