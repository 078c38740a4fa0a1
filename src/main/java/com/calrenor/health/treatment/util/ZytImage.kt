/*
 * Wraps Glide to load images into ImageViews and rescales decoded bitmaps with a Matrix. Both
 * loadImage overloads first use checkContextValid to reject a null, finishing or destroyed
 * Activity context, and they skip an empty URL or a null view. The loadImageForBitmap overloads
 * decode to a Bitmap and, once it is ready, pass it through one of the scaleBitmap overloads using
 * sizes from ZytScreen before setting it on the view. destroy, pause and stop forward lifecycle
 * events to Glide's request manager for the given context.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget

object ZytImage {
    /**
     * Returns false for null or for an Activity that is finishing or destroyed, so no Glide load
     * is started for a dead screen; any other context passes.
     */
    private fun checkContextValid(context: Context?): Boolean {
        if (context == null)
            return false

        if (context is Activity) {
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return if (context.isDestroyed || context.isFinishing) false else true
            } else {
                if (context.isFinishing) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * 释放资源
     */
    fun destroy(context: Context) {
        // These lifecycle calls act on the request manager Glide keeps for this context, not on a
        // single request.
        Glide.with(context).onDestroy()
    }

    /**
     * 加载图片
     */
    fun loadImage(context: Context, imgUrl: String, view: ImageView?) {
        if (checkContextValid(context)
            && !TextUtils.isEmpty(imgUrl)
            && view != null
        ) {
            Glide.with(context).load(imgUrl).into(view)
        }
    }

    /**
     * 加载图片,并且将图片转换为Bitmap
     */
    fun loadImageForBitmap(context: Context?, imgUrl: String?, targetImageView: ImageView?) {
        if (!TextUtils.isEmpty(imgUrl)
            && targetImageView != null
        ) {
            // The decoded bitmap is stretched to the full screen size on both axes: a 1000x1000
            // image on a 1080x1920 screen is scaled by 1.08 and 1.92, so its aspect ratio is not
            // kept.
            Glide.with(context!!).asBitmap().load(imgUrl).dontAnimate().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    targetImageView.setImageBitmap(ZytImage.scaleBitmap(resource, ZytScreen.getScreenWidth(), ZytScreen.getScreenHeight()))
                }
            })
        }
    }

    /**
     * 暂停加载
     */
    fun pause(context: Context) {
        Glide.with(context).pauseRequests()
    }

    /**
     * 根据图片原始大小构建bitmap
     */
    fun scaleBitmap(origin: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if (origin == null) {
            return null
        }
        val height = origin.height
        val width = origin.width
        // Width and height get independent factors, so the result is exactly newWidth by newHeight
        // apart from float rounding.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        var m = Matrix()
        m.postScale(scaleWidth, scaleHeight)
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, m, false)
        return newBM
    }

    /**
     * 停止加载
     */
    fun stop(context: Context) {
        Glide.with(context).onStop()
    }

    /**
     * 加载图片
     */
    fun loadImage(context: Context, imgUrl: String, view: ImageView?, def: Int) {
        if (checkContextValid(context)
            && !TextUtils.isEmpty(imgUrl)
            && view != null
        ) {
            // The placeholder resource def is shown while the URL is loading.
            Glide.with(context).load(imgUrl)
                .placeholder(def)
                .into(view)
        }
    }

    /**
     * 加载资源图片,并按屏幕宽高缩放
     */
    fun loadImageForBitmap(context: Context?, imgUrl: Int?, targetImageView: ImageView?) {

        if (imgUrl == 0){return}

        if (targetImageView != null){
            // Loads a drawable resource id instead of a URL, then scales it to screen size the
            // same way as the String overload.
            Glide.with(context!!).asBitmap().load(imgUrl).dontAnimate()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                        targetImageView.setImageBitmap(ZytImage.scaleBitmap(resource, ZytScreen.getScreenWidth(), ZytScreen.getScreenHeight()))
                    }
                })
        }
    }

    /**根据图片原始大小构建bitmap
     *
     * origin 图片bitmap
     */
    fun scaleBitmap(origin: Bitmap?, newWidth: Int): Bitmap? {
        if (origin == null) {
            return null
        }
        val height = origin.height
        val width = origin.width
        // One factor is used for both axes, so the aspect ratio is kept: a 1000x500 bitmap at
        // newWidth 750 scales by 0.75 to 750x375.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = scaleWidth
        var m = Matrix()
        m.postScale(scaleWidth, scaleHeight)
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, m, false)
        return newBM
    }

    /**
     * 加载图片,根据当前要加载的宽度来对图片进行缩放
     */
    fun loadImageForBitmap(context: Context?, imgUrl: String?, targetImageView: ImageView?, total_space:Int) {
        if (!TextUtils.isEmpty(imgUrl)
            && targetImageView != null
        ) {
            Glide.with(context!!).asBitmap().load(imgUrl).dontAnimate().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    // The target width is the screen width minus total_space converted from dp to
                    // pixels, and the height follows the image's own ratio.
                    targetImageView.setImageBitmap(ZytImage.scaleBitmap(resource, ZytScreen.getScreenWidth() - ZytScreen.dp2px(total_space)))
                }
            })
        }
    }

}
