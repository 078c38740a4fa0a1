/*
 * Holds one column entry with its title and author name, head image and description, all nullable
 * strings.
 */
package com.calrenor.health.treatment.entity

data class ZytHomeColumn(val columnId: String?,
                         val columnTitle: String?,
                         val authorName: String?,
                         val authorHeadImage: String?,
                         val authorDesc: String?)
