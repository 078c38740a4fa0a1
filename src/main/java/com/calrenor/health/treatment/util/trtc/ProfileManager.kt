package com.calrenor.health.treatment.util.trtc

/**
 * Stand-in for the voice/video call SDK's profile manager: keeps who is signed in to the call
 * service. No call service exists here.
 */
class ProfileManager private constructor() {

    interface ActionCallback {
        fun onSuccess()
        fun onFailed(code: Int, msg: String?)
    }

    var userId: String? = null
        private set

    fun login(userId: String, callback: ActionCallback?) {
        this.userId = userId
        callback?.onSuccess()
    }

    fun logout(callback: ActionCallback?) {
        userId = null
        callback?.onSuccess()
    }

    fun isLogin(): Boolean = userId != null

    companion object {
        private val ins = ProfileManager()

        fun getInstance(): ProfileManager = ins
    }
}
