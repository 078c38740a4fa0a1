/*
 * Supplies the banners and the course items for a given class type to a skill-training screen.
 */
package com.calrenor.health.treatment.ui.view

import com.calrenor.health.treatment.entity.ZytSkillTrainBanner
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem

interface IUpdateSkillTrain {
    fun getBanners(): List<ZytSkillTrainBanner>
    fun getCourses(classType: Int): List<ZytSkillTrainClassItem>

}
