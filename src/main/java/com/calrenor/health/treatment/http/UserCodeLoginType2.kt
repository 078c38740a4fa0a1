/*
 * Gson TypeToken whose type is ZytUser, for decoding login object data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

class UserCodeLoginType2 : TypeToken<ZytUser>()
