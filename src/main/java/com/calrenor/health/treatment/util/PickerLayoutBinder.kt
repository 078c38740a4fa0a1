/*
 * Wires the custom picker layout's finish and cancel views to the confirm and cancel listeners,
 * which both act on the shared ZytDateUtil picker.
 */
package com.calrenor.health.treatment.util

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.calrenor.health.treatment.R

object PickerLayoutBinder : CustomListener {
    override fun customLayout(v: View) {
        val tvFinish: TextView = v.findViewById(R.id.tv_finish)
        val tvCancel: TextView = v.findViewById(R.id.tv_cancel)
        tvFinish.setOnClickListener(ConfirmClickListener)
        tvCancel.setOnClickListener(CancelClickListener)
    }
}
