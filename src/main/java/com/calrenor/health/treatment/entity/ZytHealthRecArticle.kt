/*
 * Holds an article entry as a nullable question id and name.
 */
package com.calrenor.health.treatment.entity

data class ZytHealthRecArticle(val questionId: String?, val questionName: String?)
