/*
 * Shows one image, loaded from a URL, in a zoomable PhotoView popup that closes when the image is
 * tapped.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.bm.library.PhotoView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.util.ZytImage

class ZytImagePop(mActivity: Activity) : ZytBasePop(mActivity){

    private lateinit var mPhotoView:PhotoView

    override fun getView(infalter: LayoutInflater): View {
        val mView = infalter.inflate(R.layout.layout_image_pop,null)
        mPhotoView = mView.findViewById(R.id.id_image_pop_pic)
        // Turns on PhotoView's gesture zoom.
        mPhotoView.enable()
        mPhotoView.setOnClickListener(this)
        return mView
    }

    override fun onClick(v: View?) {
        when(v){
            mPhotoView->this@ZytImagePop.dismiss()
        }
    }

    /**
     * mPhotoView is bound in getView, so the view has to exist before this is called. ZytImage
     * loads the URL into it using the activity.
     */
    public fun setImageUrl(imageUrl:String){
        if (mPhotoView!=null){
            ZytImage.loadImage(activity,imageUrl,mPhotoView)
        }
    }
}
