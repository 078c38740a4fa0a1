package com.calrenor.health.treatment.ui.view

import android.view.View

/**
 * Receives click and dismiss events from a ZytDialog, each tagged with its DialogType.
 */
interface IZytDialogListener {

    fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType)

    fun dismiss(v: View, type: ZytDialog.DialogType)

}
