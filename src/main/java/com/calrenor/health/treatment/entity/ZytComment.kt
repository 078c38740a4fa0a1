/*
 * Immutable comment value; unlike the column types, all four fields are non-null strings.
 */
package com.calrenor.health.treatment.entity

data class ZytComment(val content: String,
                      val createTime: String,
                      val userImageUrl: String,
                      val userName: String)
