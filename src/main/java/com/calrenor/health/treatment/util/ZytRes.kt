/*
 * Reads colours, drawables, strings and string arrays from the application's resources. Colours
 * use the theme-taking overload on API 23 and up, and drawables on API 21 and up, each with a null
 * theme; older devices use the overloads without a theme.
 */
package com.calrenor.health.treatment.util

import android.graphics.drawable.Drawable
import android.os.Build
import com.calrenor.health.treatment.core.ZytApp

object ZytRes {
    fun getColor(color: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return ZytApp.ins.resources.getColor(color, null)
        else
            return ZytApp.ins.resources.getColor(color)
    }

    fun getDrawble(id: Int): Drawable? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return ZytApp.ins.resources.getDrawable(id, null)
        else
            return ZytApp.ins.resources.getDrawable(id)
    }

    fun getString(strId: Int): String {
        return ZytApp.ins.resources.getString(strId)
    }

    fun getStringArray(arrayId: Int): Array<String> {
        return ZytApp.ins.resources.getStringArray(arrayId)
    }
}
