/*
 * One page of results: nullable string counters plus a non-null item list.
 */
package com.calrenor.health.treatment.entity

data class ZytPageData<T>(
    val currentPage: String?,
    val pageSize: String?,
    val pageCount: String?,
    val totalCount: String?,
    val list: List<T>
)
