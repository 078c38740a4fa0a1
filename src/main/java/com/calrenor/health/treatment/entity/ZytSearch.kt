/*
 * Holds one search result entry with its type, id, name and text.
 */
package com.calrenor.health.treatment.entity

data class ZytSearch(
        val type: String,
        val id: String,
        val name: String,
        val text: String
)
