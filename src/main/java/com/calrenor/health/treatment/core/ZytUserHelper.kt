/*
 * Holds the signed-in user in memory and mirrors it as JSON in shared preferences under user_info,
 * reading it back when the object is first used. login and logout change the user, rewrite the
 * cache and post an event on ZytEvenBus, logout also signing out of IM; update refreshes the user
 * through login.
 */
package com.calrenor.health.treatment.core

import android.app.Activity
import android.content.Context
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.ZytString
import com.calrenor.health.treatment.util.im.ZytIMHelper

object ZytUserHelper {

    const val TAG = "ZytUserHelper"
    @get:JvmName("currentUser")
    var user: ZytUser? = null
        private set

    init {
        readUserFromCache()
    }

    private fun readUserFromCache() {
        var userJson = ZytSp.get("user_info", "")
        // The empty string written on logout means no user, so user stays null.
        if (ZytString.isEmpty(userJson)) return
        user = ZytJson.json(userJson!!, ZytUser::class.java)
    }

    private fun saveUser() {
        writeUserToCache()
    }

    private fun writeUserToCache() {
        if (user == null) {
            ZytSp.put("user_info", "")
        } else {
            ZytSp.put("user_info", ZytJson.toJson(user!!))
        }
    }

    /**
     * Returns true when logged in; otherwise opens the login screen and returns false so the
     * caller stops.
     */
    fun checkLoginAndLogin(act: Activity): Boolean {
        if (isLogin()) return true
        ZytUIHelper.start(act, ZytLoginCodeAct::class.java)
        return false
    }

    fun checkLoginAndLogin(act: Activity, requestCode: Int): Boolean {
        if (isLogin()) return true
        ZytUIHelper.start(act, ZytLoginCodeAct::class.java, requestCode)
        return false
    }

    fun checkLoginAndLogin(ctx: Context): Boolean {
        if (isLogin()) return true
        ZytUIHelper.start(ctx, ZytLoginCodeAct::class.java)
        return false
    }

    fun getUser() = user

    /**
     * With no user, teacherId is null and the result is false.
     */
    fun isExperts() = user?.teacherId.let {
        if (it.isNullOrEmpty()) {
            false
        } else {
            true
        }
    }

    fun isLogin(): Boolean {
        return user != null
    }

    @get:JvmName("isLoginValue")
    val isLogin: Boolean
        get() = isLogin()

    fun login(user: ZytUser) {
        this.user = user
        saveUser()
        ZytEvenBus.post(ZytEven("event_login_in", ""))
    }

    fun logout() {
        this.user = null
        saveUser()
        ZytIMHelper.logoutIM(ZytApp.ins.applicationContext)
        ZytEvenBus.post(ZytEven("event_login_out", ""))
    }

    /**
     * On success the fetched user goes through login, which rewrites the cache and posts
     * event_login_in again; empty and failed responses keep the current user.
     */
    fun update() {
        ZytApi.getUserInfo(object : IZytApiResp<ZytUser> {
            override fun success(data: ZytUser) {
                login(data)
            }

            override fun empty(msg: String) {
            }

            override fun fail(t: Throwable) {
            }

            override fun onFinally() {
            }
        })
    }

}
