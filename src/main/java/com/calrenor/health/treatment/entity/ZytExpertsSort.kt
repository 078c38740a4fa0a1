package com.calrenor.health.treatment.entity

/**
 * 文件：ZytExpertsSort
 * 描述：专家列表排序实体
 */
data class ZytExpertsSort(
    val sortName: String?,
    val sortType: String?,

    /**
     * 是否选中，默认 false
     */
    var isChecked: Boolean = false
)
