/*
 * Swallows back key presses on any dialog it is set on: onKey returns true for KEYCODE_BACK, on
 * both down and up events, so the dialog stays open, while other keys pass through.
 */
package com.calrenor.health.treatment.ui.view

import android.content.DialogInterface
import android.view.KeyEvent

class BackKeyListener : DialogInterface.OnKeyListener {

    companion object {
        val instance: BackKeyListener = BackKeyListener()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
