/*
 * Groups ZytSearch results into four mutable lists for diseases, courses, skills and questions.
 */
package com.calrenor.health.treatment.entity

data class ZytSearchData(
        val diseaseList: MutableList<ZytSearch>,
        val courseList: MutableList<ZytSearch>,
        val skillList: MutableList<ZytSearch>,
        val questionList: MutableList<ZytSearch>
)
