/*
 * Shows a single image full screen in a zoomable photo view, taking its address from the launching
 * intent's "imgUrl" extra. Setup attaches a new display matrix and three listeners to the view,
 * then loads the image through ZytImage into it. If no address arrives, a short toast is shown and
 * the screen closes before any load.
 */
package com.calrenor.health.treatment.ui.act

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.tencent.qcloud.tim.uikit.component.photoview.OnMatrixChangedListener
import com.tencent.qcloud.tim.uikit.component.photoview.OnPhotoTapListener
import com.tencent.qcloud.tim.uikit.component.photoview.OnSingleFlingListener
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoView

class ZytPhotoViewAct:ZytBaseAct() {
    private lateinit var mPhotoView:PhotoView
    private var mCurrentDisplayMatrix:Matrix?=null
    private var imgUrl = ""

    /**
     * Runs at construction, so the title bar flag is set before onCreate.
     */
    init {
        setHasTitlebar(true)
    }

    override fun initView() {
        // A missing bundle or key leaves imgUrl empty, and the default in getString turns a null
        // value into an empty string too.
        intent.extras?.let {
            if (it.containsKey("imgUrl")){
                imgUrl = it.getString("imgUrl","")
            }
        }
        mPhotoView = findViewById(R.id.photo_view)
        mCurrentDisplayMatrix = Matrix()
        mPhotoView.displayMatrix = mCurrentDisplayMatrix
        mPhotoView.setOnMatrixChangeListener(MatrixChangedHandler())
        mPhotoView.setOnPhotoTapListener(PhotoTapHandler())
        mPhotoView.setOnSingleFlingListener(SingleFlingHandler())
        // The listeners are already attached here, but returning after finish keeps loadImage from
        // being called with an empty address.
        if (imgUrl.isEmpty()){
            ZytHelper.toastShort("消息图片url为空")
            finish()
            return
        }
        ZytImage.loadImage(mContext,imgUrl,mPhotoView)
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_photo_view_act)
    }


    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("查看图片")
        getTitlebar().setRightVisibility(View.GONE)
    }

    override fun click(v: View): Boolean {
        return false
    }

    class PhotoTapHandler: OnPhotoTapListener {
        override fun onPhotoTap(view: ImageView, x: Float, y: Float) {

        }
    }

    class MatrixChangedHandler: OnMatrixChangedListener {
        override fun onMatrixChanged(rect: RectF) {

        }
    }

    class SingleFlingHandler: OnSingleFlingListener {
        /**
         * Returning true tells the photo view that every single fling has been handled.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return true
        }

    }
}
