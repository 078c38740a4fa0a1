/*
 * Holds a course entry as a nullable image and url pair.
 */
package com.calrenor.health.treatment.entity

data class ZytHomeCourse(val img: String?, val url: String?)
