/*
 * Callback contract reporting an API call's outcome: data, error, empty result, completion.
 */
package com.calrenor.health.treatment.http

interface IZytApiResp<D> {
    fun success(data: D)
    fun fail(t: Throwable)
    fun empty(msg: String)
    fun onFinally()
}
