/*
 * Confirmation popup with a title, a confirm button and a cancel button, built on ZytBasePop. The
 * base constructor calls getView, which inflates the layout and binds both buttons to this class.
 * Clicks are then forwarded to the listener given by setOnPopClickListener.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.calrenor.health.treatment.R

class ZytAffirmPop(mActivity: Activity) : ZytBasePop(mActivity),
    View.OnClickListener {
    private lateinit var confirmPop: TextView
    private lateinit var cancelPop: TextView
    private lateinit var tvTitle: TextView
    /**
     * Must be set before either button is tapped, because reading this lateinit field unset
     * throws.
     */
    private lateinit var onPopClickListener: OnPopClickListener

    override fun getView(inflater: LayoutInflater): View {
        val view = infalter.inflate(R.layout.layout_affirm_pop, null)
        tvTitle = view.findViewById(R.id.id_affirm_title)
        confirmPop = view.findViewById(R.id.id_confirm_pop)
        cancelPop = view.findViewById(R.id.id_cancel_pop)

        confirmPop.setOnClickListener(this)
        cancelPop.setOnClickListener(this)
        return view
    }


    interface OnPopClickListener {
        fun onCancel()
        fun onClickIndex(index: Int)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.id_cancel_pop -> {
                dismiss()
                onPopClickListener.onCancel()
            }
            // Confirm reports index 0 and leaves the pop shown, so closing it is up to the
            // listener.
            R.id.id_confirm_pop -> {
                onPopClickListener.onClickIndex(0)
            }

        }

    }

    fun setOnPopClickListener(onPopClickListener: OnPopClickListener) {
        this.onPopClickListener = onPopClickListener
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }
}
