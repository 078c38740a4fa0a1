/*
 * Carries one guide skill's detail as a data class. Flags, counts and prices are all strings, and
 * recommendations nest ZytGuideTech items.
 */
package com.calrenor.health.treatment.entity

/**
 * Only isCollection and collectionNum are var, so only those two can change on an existing
 * instance.
 */
data class ZytGuideTechDetail(
        val skillId: String?,
        val skillName: String?,
        val imageUrl: String?,
        val videoUrl: String?,
        val isVipVideo: String?,
        var isCollection: String?,
        var collectionNum: String?,
        val singlePayFlag: String?,
        val markDesc: String?,
        val singlePayPrice: String?,
        val singlePayOldPrice: String?,
        val studyCount: String?,
        val skillDesc: String?,
        val freeWatchNum: String,
        val isVipUser: String,
        val recommendList: List<ZytGuideTech>,
        val studentImageList: List<ZytStudentImage>?
)
