package com.calrenor.health.treatment.core

import android.app.Application

import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytPushUtil
import com.calrenor.health.treatment.util.ZytUMUtil
import com.calrenor.health.treatment.util.im.ZytIMHelper

/**
 * The application. Keeps the single instance and the activity that has the window focus, and
 * starts the third-party SDKs once the privacy policy has been accepted.
 */
class ZytApp : Application() {

    companion object {
        private lateinit var instance: ZytApp

        @get:JvmName("ins")
        val ins: ZytApp
            get() = instance

        @JvmStatic
        fun getIns(): ZytApp {
            return instance
        }
    }

    @get:JvmName("curActValue")
    @set:JvmName("curActValue")
    var curAct: ZytBaseAct? = null

    fun getCurAct(): ZytBaseAct? {
        return curAct
    }

    fun setCurAct(act: ZytBaseAct?) {
        curAct = act
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun initSDK() {
        ZytUMUtil.init(this)
        ZytPushUtil.init(this)
        ZytIMHelper.init(this)
    }
}
