/*
 * Gson TypeToken subclass giving MemberCallback the ZytMember type for object data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMember
import com.google.gson.reflect.TypeToken

class MemberResultAnalysis2:TypeToken<ZytMember>(){}
