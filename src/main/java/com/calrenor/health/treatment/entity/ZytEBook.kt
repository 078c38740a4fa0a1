/*
 * Holds one e-book's summary fields, all as strings, including prices and paid status.
 */
package com.calrenor.health.treatment.entity

data class ZytEBook(
    val ebookDesc: String,
    val ebookName: String,
    var ebookPic: String,
    var hasPay: String,
    var id: String,
    var newPrice: String,
    var oldPrice: String,
    var studyCount: String,
)
