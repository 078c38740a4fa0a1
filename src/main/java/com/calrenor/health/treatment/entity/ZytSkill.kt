/*
 * Describes one skill item with its image, description, learner count and a nullable charge.
 */
package com.calrenor.health.treatment.entity

data class ZytSkill(
        val dataType:String,//数据类型
        val id:String,
        val name:String,
        val imageUrl:String,//图片地址
        val desc:String,//描述
        val studyCount: String,//学习人数
        val charge:String?
)
