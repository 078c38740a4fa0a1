/*
 * Requests runtime permissions with one listener call for the outcome. reqPermissions filters out
 * those already granted and answers hasPermission at once when nothing is left, including for an
 * empty list. Otherwise it attaches a window-less ReqPermissionFrag and asks the system for just
 * the missing permissions. That fragment reports the outcome once and removes itself.
 */
package com.calrenor.health.treatment.util

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 动态权限申请：已授权时直接回调 hasPermission，否则向系统申请并回调结果
 */
object ZytPersUtil {
    /**
     * Also used as the fragment tag.
     */
    private const val TAG = "ZytPersUtil"

    /** 即时通讯（语音、视频、图片）所需权限 */
    val IM_PERMISSION = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    interface ReqPermissionListener {
        fun hasPermission()
        fun noPermission()
    }

    fun reqPermission(act: FragmentActivity, permission: String, requestCode: Int, listener: ReqPermissionListener? = null) {
        reqPermissions(act, arrayOf(permission), requestCode, listener)
    }

    fun reqPermissions(act: FragmentActivity, permissions: Array<String>, requestCode: Int, listener: ReqPermissionListener? = null) {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(act, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            listener?.hasPermission()
            return
        }
        // A window-less fragment receives the system's answer and reports it to the listener.
        val fragment = ReqPermissionFrag()
        fragment.listener = listener
        // commitNow attaches the fragment synchronously; requestPermissions on a fragment that is
        // not yet attached throws.
        act.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        fragment.requestPermissions(denied.toTypedArray(), requestCode)
    }

    class ReqPermissionFrag : Fragment() {
        var listener: ReqPermissionListener? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Every requested permission must be granted; an empty result, as when the request is
            // cancelled, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (granted) listener?.hasPermission() else listener?.noPermission()
        }
    }
}
