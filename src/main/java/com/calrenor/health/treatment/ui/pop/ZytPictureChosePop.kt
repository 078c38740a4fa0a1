/*
 * Shows a popup where the user picks between a photo option and a camera option, and reports the
 * choice to a listener as an integer code. getView inflates the layout, stores its five views and
 * makes this popup the click handler for each of them. onClick compares the clicked view with
 * those stored views. The image and title of each option send the same code, and cancel closes the
 * popup.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calrenor.health.treatment.R

class ZytPictureChosePop(mActivity: Activity) : ZytBasePop(mActivity) {

    /**
     * These are the codes passed to onClickPosition: 2 for the photo image or title, and 1 for the
     * camera image or title.
     */
    companion object {
        val photoType = 2
        val cameraType = 1
    }

    private lateinit var cancel: TextView
    private lateinit var photoImg:ImageView
    private lateinit var cameraImg:ImageView
    private lateinit var photoTv:TextView
    private lateinit var cameraTV:TextView

    /**
     * Exposes dismiss to callers, because choosing an option does not close the popup by itself.
     */
    fun dismissPop() {
        dismiss()
    }

    override fun getView(infalter: LayoutInflater): View {
        val convertView = infalter.inflate(R.layout.layout_picture_chose_pop, null)
        cancel = convertView.findViewById(R.id.id_picture_cancel)
        photoImg = convertView.findViewById(R.id.id_photo_img)
        cameraImg = convertView.findViewById(R.id.id_camera_img)
        photoTv = convertView.findViewById(R.id.id_photo_img_title)
        cameraTV = convertView.findViewById(R.id.id_camera_img_title)
        cancel.setOnClickListener(this)
        photoImg.setOnClickListener(this)
        cameraImg.setOnClickListener(this)
        photoTv.setOnClickListener(this)
        cameraTV.setOnClickListener(this)
        return convertView
    }

    override fun onClick(v: View?) {
        // Matching is by equality with the views stored in getView, so it works only after
        // inflation. A click on any other view does nothing.
        when(v){
            cancel -> {
                dismiss()
            }
            photoImg,photoTv -> {
                // If no listener has been set, taps on an option are ignored and the popup stays
                // open.
                onPopClickListener?.onClickPosition(photoType)
            }
            cameraImg,cameraTV -> {
                onPopClickListener?.onClickPosition(cameraType)
            }
        }

    }

    private var onPopClickListener: OnPopClickListener? = null

    interface OnPopClickListener {
        fun onClickPosition(position: Int)
    }

    fun setOnPopClickListener(onPopClickListener: OnPopClickListener) {
        this.onPopClickListener = onPopClickListener
    }


}
