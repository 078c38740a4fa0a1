/*
 * Lets the user pick a sex by tapping one of two images. A tap passes 0 (male) or 1 (female) to
 * the registered OnPopClickListener and closes the popup; cancel just closes it.
 * setOnPopClickListener must run before any image is tapped, because the listener is lateinit.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R

class ZytUpdateSexPop(mActivity: Activity) : ZytBasePop(mActivity) {
    /**
     * These are the codes handed to onClickSex: male is 0 and feMale is 1.
     */
    private var male = 0
    private var feMale = 1
    private lateinit var sexCancel: TextView
    private lateinit var maleImg: ImageView
    private lateinit var feMaleImg: ImageView
    private lateinit var onPopClickListener: OnPopClickListener

    override fun getView(infalter: LayoutInflater): View {
        val view: View = infalter.inflate(R.layout.layout_update_sex_pop, null)
        sexCancel = view.findViewById(R.id.id_sex_cancel)
        maleImg = view.findViewById(R.id.id_male_img)
        feMaleImg = view.findViewById(R.id.id_female_img)
        sexCancel.setOnClickListener(this)
        maleImg.setOnClickListener(this)
        feMaleImg.setOnClickListener(this)
        return view
    }

    /**
     * Compares view references directly rather than ids. The male branch notifies before
     * dismissing, while the female branch dismisses first.
     */
    override fun onClick(v: View?) {
        if (v == sexCancel) {
            dismiss()
        } else if (v == maleImg) {
            onPopClickListener.onClickSex(male)
            dismiss()
        } else if (v == feMaleImg) {
            dismiss()
            onPopClickListener.onClickSex(feMale)
        }
    }

    interface OnPopClickListener {
        fun onClickSex(type: Int)
    }

    fun setOnPopClickListener(onPopClickListener: OnPopClickListener) {
        this.onPopClickListener = onPopClickListener
    }
}
