/*
 * Holds one science entry as nine nullable strings; even id and read are text that may be null, so
 * callers must check before use.
 */
package com.calrenor.health.treatment.entity

data class ZytHealthScience(val answer: String?,
                            val catId: String?,
                            val catName: String?,
                            val columnPic: String?,
                            val description: String?,
                            val id: String?,
                            val question: String?,
                            val read: String?,
                            val titlePic: String?)
