package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAnswerMsgNotify
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

// 通知
internal class ZytAnswerMsgNotifyPageType3 : TypeToken<ZytPageData<ZytAnswerMsgNotify>>()
