/*
 * Closes the shared ZytDateUtil picker without returning any selection.
 */
package com.calrenor.health.treatment.util

import android.view.View

object CancelClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZytDateUtil.pvCustomTime!!.dismiss()
    }
}
