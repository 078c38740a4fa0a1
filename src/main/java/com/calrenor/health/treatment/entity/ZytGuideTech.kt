package com.calrenor.health.treatment.entity

/**
 * 文件：ZytGuideTech
 * 描述：指导佳技 Entity
 */
data class ZytGuideTech(

    val skillId: String?, // 技巧 Id

    val skillName: String?, // 技巧标题

    val imageUrl: String?, // 图片 Url

    val videoUrl: String?, // 视频 Url

    val isVipVideo: String?, // 是否VIP
    var isCollection: String?, // 是否收藏

    var collectionNum: String?, // 收藏数量

    val singlePayFlag: String?, // 是否单卖视频

    val markDesc: String?, // 视频角标

    val studyCount: String?, // 学习次数

    val skillDesc: String?
)
