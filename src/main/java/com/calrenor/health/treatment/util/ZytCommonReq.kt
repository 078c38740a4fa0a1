/*
 * Wraps three user requests in ZytApi and turns their responses into listener calls. queryUser
 * fetches a profile. setUserAlias stores the alias the server returns and then walks through the
 * login steps. setUserAliasForPlatForm hands the returned user straight back. Empty responses
 * reach no listener in any of them, and only queryUser reports failure to its listener.
 */
package com.calrenor.health.treatment.util

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.trtc.ZytTRTCHelper

object ZytCommonReq {

	fun queryUser(userId: String?, listener: IZytQueryUserResult) {
		// A null userId throws here before any request is made.
		ZytApi.getUserInfo(userId!!, object : IZytApiResp<ZytUser> {
			override fun success(data: ZytUser) {
				listener.onSuccess(data)
			}

			override fun empty(msg: String) {
			}

			override fun fail(t: Throwable) {
				listener.onFail()
			}

			override fun onFinally() {
			}
		})
	}

	fun setUserAlias(mContext: Context, mUser: ZytUser, listener: IZytSetUserAliasListener) {
		ZytApi.setUserAlias(mUser.userId!!, object : IZytApiResp<ZytUser> {
			// Order matters: ZytUserHelper.login stores the user before getUser is read for the
			// TRTC login, and the listener runs last.
			override fun success(data: ZytUser) {
				mUser.alias = data.alias
				// Sets the returned alias for JPush, passing 1000 as the sequence number.
				JPushInterface.setAlias(mContext, 1000, mUser.alias)
				ZytUserHelper.login(mUser)
				ZytEvenBus.post(ZytEven("event_login_in", "refresh_data"))
				ZytTRTCHelper.login(ZytUserHelper.getUser()!!.userId!!)
				listener.onSetComplete()
			}

			override fun empty(msg: String) {
			}

			override fun fail(t: Throwable) {
				// On failure the listener is not called, so the caller only sees the toast.
				ZytHelper.toastShort(t.message.toString())
			}

			override fun onFinally() {
			}
		})
	}

	fun setUserAliasForPlatForm(userId: String, listener: IZytSetUserAliasForPlatFormListener) {
		ZytApi.setUserAlias(userId, object : IZytApiResp<ZytUser> {
			override fun success(data: ZytUser) {
				// Unlike setUserAlias, this stores nothing locally and does no login steps.
				listener.onSetComplete(data)
			}

			override fun empty(msg: String) {
			}

			override fun fail(t: Throwable) {
				ZytHelper.toastShort(t.message.toString())
			}

			override fun onFinally() {
			}
		})
	}

	interface IZytQueryUserResult {
		fun onSuccess(data: ZytUser)
		fun onFail()
	}

	interface IZytSetUserAliasListener {
		fun onSetComplete()
	}

	interface IZytSetUserAliasForPlatFormListener {
		fun onSetComplete(data: ZytUser)
	}

}
