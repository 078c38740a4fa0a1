package com.calrenor.health.treatment.http

import retrofit2.Call
import retrofit2.Callback

/**
 * Sends the request asynchronously; the callback receives the response or the transport error.
 * A Callback<ResponseBody?> is accepted for a Call<ResponseBody>: both are the same type at run time.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Call<out T>.subscribe(callback: Callback<T>) = (this as Call<T>).enqueue(callback)

/**
 * The request callbacks hand over values they parsed or checked against the request's type (the
 * member success(D) is taken whenever the value's static type already fits).
 */
@Suppress("UNCHECKED_CAST")
internal fun <D> IZytApiResp<D>.success(data: Any?) = success(data as D)

/**
 * Passes success, fail and empty on only while [current] holds, so the reply to a request that a
 * newer one has replaced is dropped; onFinally always passes.
 */
fun <D> IZytApiResp<D>.whileCurrent(current: () -> Boolean): IZytApiResp<D> = object : IZytApiResp<D> by this {
    override fun success(data: D) { if (current()) this@whileCurrent.success(data) }
    override fun fail(t: Throwable) { if (current()) this@whileCurrent.fail(t) }
    override fun empty(msg: String) { if (current()) this@whileCurrent.empty(msg) }
}
