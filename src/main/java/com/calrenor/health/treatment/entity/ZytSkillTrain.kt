/*
 * Bundles skill-training banners with the class data list; both lists can be reassigned.
 */
package com.calrenor.health.treatment.entity

data class ZytSkillTrain(
        var bannerList:MutableList<ZytSkillTrainBanner>,
        var classDataList:MutableList<ZytSkillTrainClass>
)
