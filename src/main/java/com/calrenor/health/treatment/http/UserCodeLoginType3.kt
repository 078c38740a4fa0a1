/*
 * Gson TypeToken for ZytUser, used with status "201" and code "004".
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

class UserCodeLoginType3 : TypeToken<ZytUser>()
