/*
 * Forwards tagged messages to android.util.Log at five levels and prefixes each with the calling
 * file, line and method taken from the current stack. Messages are dropped when the tag or text is
 * empty, or when the debug flag read at startup is off.
 */
package com.calrenor.health.treatment.util

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.core.ZytConfig

object ZytLog {
    /**
     * Read once when the object is initialized, so later changes to ZytConfig.IS_DEBUG have no
     * effect.
     */
    private var isLog = ZytConfig.IS_DEBUG

    private fun checkParam(tag: String, msg: String): Boolean {
        return TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)
    }

    private val threadInfo: String
        get() {
            val callStack = Thread.currentThread().stackTrace
            // Index 4 counts the frames between the stack capture and the code that called d, e,
            // i, v or w. It is correct only when those methods read this getter directly; another
            // wrapper layer moves it to the wrong frame. Output looks like Foo.kt(42) bar:
            // message.
            val caller = callStack[4]
            val tag = caller.fileName + "(" + caller.lineNumber + ") " +
                    caller.methodName
            return tag
        }

    fun d(tag: String, msg: String) {
        if (checkParam(tag, msg)) {
            return
        }
        if (isLog) {
            Log.d(tag, threadInfo + ":   " + msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (checkParam(tag, msg)) {
            return
        }
        if (isLog) {
            Log.e(tag, threadInfo + ":   " + msg)
        }
    }

    fun i(tag: String, msg: String) {
        if (checkParam(tag, msg)) {
            return
        }
        if (isLog) {
            Log.i(tag, threadInfo + ":   " + msg)
        }
    }

    fun v(tag: String, msg: String) {
        if (checkParam(tag, msg)) {
            return
        }
        if (isLog) {
            Log.v(tag, threadInfo + ":   " + msg)
        }
    }

    fun w(tag: String, msg: String) {
        if (checkParam(tag, msg)) {
            return
        }
        if (isLog) {
            Log.w(tag, threadInfo + ":   " + msg)
        }
    }
}
