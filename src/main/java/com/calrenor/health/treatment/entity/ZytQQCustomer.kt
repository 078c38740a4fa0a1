/*
 * Customer record whose isFull flag is the only field reassignable after construction.
 */
package com.calrenor.health.treatment.entity

data class ZytQQCustomer (
        val customerId: Int,
        val customerName: String?,
        val qqNumber: String?,
        var isFull: String?
){
}
