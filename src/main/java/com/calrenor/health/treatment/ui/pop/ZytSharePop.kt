/*
 * Shows a share popup whose layout wires only the cancel text to this click handler. onClick
 * dispatches by view id, and the only id it handles, id_share_cancel, closes the popup.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.calrenor.health.treatment.R

class ZytSharePop(mActivity: Activity) : ZytBasePop(mActivity) {

    private lateinit var tvShareCancel: TextView

    override fun getView(infalter: LayoutInflater): View {
        val convertView = infalter.inflate(R.layout.layout_share_pop, null)
        tvShareCancel = convertView.findViewById(R.id.id_share_cancel)
        tvShareCancel.setOnClickListener(this)
        return convertView
    }

    override fun onClick(v: View?) {
        when (v!!.id){
            R.id.id_share_cancel ->{
                dismiss()
            }
        }
    }

}
