/*
 * Serializable share payload; title and url can be reassigned, while content and image path are
 * fixed.
 */
package com.calrenor.health.treatment.entity

import java.io.Serializable

data class ZytShare(
    var title:String?,//分享标题
    val content:String?,//分享内容
    val imgPath:String?,//分享图片地址
    var url:String?//分享链接
):Serializable
