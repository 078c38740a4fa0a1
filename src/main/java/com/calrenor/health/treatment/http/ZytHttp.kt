/*
 * Builds one Retrofit instance when the object is first used and makes IZytApiService proxies from
 * it. The instance has a 5-second connect timeout, the ZytConfig.APP_HOST base URL and a scalars
 * converter. Callbacks are posted to the main looper, so listeners may touch views directly.
 */
package com.calrenor.health.treatment.http

import android.os.Handler
import android.os.Looper
import com.calrenor.health.treatment.core.ZytConfig

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

import java.util.concurrent.TimeUnit

/**
 * Api接口
 */
object ZytHttp {

    private val TAG = ZytHttp::class.java.simpleName

    var apiService: IZytApiService

    private var defaultTimeout = 5L

    private var retrofit: Retrofit

    init {

        val builder = OkHttpClient.Builder()
        builder.connectTimeout(defaultTimeout, TimeUnit.SECONDS)

        retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(ZytConfig.APP_HOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                // callbacks on the main thread, as Retrofit does by itself only on a Dalvik VM
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        apiService = retrofit.create(IZytApiService::class.java)
    }

    /**
     * Makes a fresh proxy on each call, sharing the client and settings behind apiService.
     */
    fun API(): IZytApiService {
        return retrofit.create(IZytApiService::class.java)
    }


}
