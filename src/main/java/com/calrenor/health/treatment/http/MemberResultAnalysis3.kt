/*
 * Gson TypeToken subclass giving the ZytMember type for MemberCallback's status-201 object data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMember
import com.google.gson.reflect.TypeToken

class MemberResultAnalysis3:TypeToken<ZytMember>(){}
