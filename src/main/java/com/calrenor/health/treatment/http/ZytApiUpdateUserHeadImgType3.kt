/*
 * Subclassing TypeToken keeps ZytUser available as a runtime Type for Gson.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytUser
import com.google.gson.reflect.TypeToken

class ZytApiUpdateUserHeadImgType3 : TypeToken<ZytUser>()
