/*
 * Wraps one private SharedPreferences file, "zyt_sp", opened from the application instance when
 * the object is first used, with typed put and get overloads. Each write opens its own editor and
 * ends with apply(), which updates memory at once and writes to disk in the background, so a get
 * right after a put sees the new value. The Int, Boolean and Long getters are operators, so they
 * can be read as ZytSp["key", 0].
 */
package com.calrenor.health.treatment.util

import android.content.Context
import android.content.SharedPreferences

import com.calrenor.health.treatment.core.ZytApp

/**
 * SP帮助类
 */
object ZytSp {


    private const val SP_FILE_NAME = "zyt_sp"

    private var sp: SharedPreferences =
        ZytApp.ins.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)

    fun put(key: String, i: Int) {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putInt(key, i)
        editor.apply()
    }

    fun put(key: String, s: String) {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString(key, s)
        editor.apply()
    }

    fun put(key: String, b: Boolean) {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putBoolean(key, b)
        editor.apply()
    }

    fun put(key: String, l: Long) {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putLong(key, l)
        editor.apply()
    }

    /**
     * Returns "" rather than null for a missing key. Like the other getters, reading a key that
     * was stored with another type throws ClassCastException.
     */
    fun get(key: String): String? {
        return sp.getString(key, "")
    }

    fun get(key: String, defaultValue: String): String? {
        return sp.getString(key, defaultValue)
    }

    operator fun get(key: String, defaultValue: Int): Int {
        return sp.getInt(key, defaultValue)
    }

    operator fun get(key: String, defaultValue: Boolean): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    operator fun get(key: String, defaultValue: Long): Long {
        return sp.getLong(key, defaultValue)
    }

    fun remove(key: String) {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Wipes every key in the file, including the keyboard baseline "otherHeight".
     */
    fun clear() {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.clear()
        editor.apply()
    }

    fun contains(key: String): Boolean {
        return sp.contains(key)
    }

    fun getAll(): Map<String, *> {
        return sp.all
    }
}
