/*
 * Dialog button listener that dismisses its dialog, exposed as one shared companion instance for
 * reuse.
 */
package com.calrenor.health.treatment.ui.act

import android.content.DialogInterface

class FullLikeDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    companion object {
        val instance: FullLikeDismissListener = FullLikeDismissListener()
    }
}
