/*
 * Groups a nullable list of ZytMall commodities with a non-null list of ZytExcellentCourse
 * entries.
 */
package com.calrenor.health.treatment.entity

data class ZytMallRecommend(
        val commodityList: List<ZytMall>?,
        val classList: List<ZytExcellentCourse>
)
