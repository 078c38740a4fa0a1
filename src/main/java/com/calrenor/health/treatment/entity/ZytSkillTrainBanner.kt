package com.calrenor.health.treatment.entity

/**
 * One banner entry; every field is required, none may be null.
 */
data class ZytSkillTrainBanner(
        val id:String,//主键
        val title:String,//开班标题
        val imageName:String,//开班宣传图或者商品图片
        val url:String//开班宣传链接地址
)
