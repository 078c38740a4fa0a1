package com.calrenor.health.treatment.entity

/**
 * A province of the address picker data (name, cities with their areas): the same JSON as ProvinceEntity.
 */
typealias JsonBean = ProvinceEntity
