package com.calrenor.health.treatment.entity

/**
 * 图形验证码
 */
data class ZytPicCode(val captchaId: String?, val captchaUrl: String?)
