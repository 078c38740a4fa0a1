/*
 * Gson TypeToken subclass fixing ZytMember as the type for MemberCallback's array data.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytMember
import com.google.gson.reflect.TypeToken

class MemberResultAnalysis1:TypeToken<ZytMember>(){}
