package com.calrenor.health.treatment.entity

/**
 * 文件：ZytExpertsScreening
 * 描述：专家列表筛选实体
 */
data class ZytExpertsScreening(
    val screeningName: String?,
    val screeningType: String?,

    /**
     * 是否选中，默认 false
     */
    var isChecked: Boolean = false
)
