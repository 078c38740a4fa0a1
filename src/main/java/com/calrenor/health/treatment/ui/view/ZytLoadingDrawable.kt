/*
 * Draws a three-dot loading indicator: a center dot and two side dots that trade sizes and blend
 * between two colors. The drawable does not animate itself. start hands an endlessly repeating
 * Animation to the parent view, and its applyTransformation pushes the interpolated time into
 * DotRing as scale and invalidates. Each repeat flips DotRing's reversed flag, so the size and
 * color swing goes back and forth. setTranslate pulls the side dots toward the center, which only
 * shows while not animating. DotRing holds the drawing state, and draw delegates to it.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.calrenor.health.treatment.util.ZytScreen

/**
 * 自定义loading
 */
class ZytLoadingDrawable(context: Context, private val parent: View) : Drawable(), Animatable {
    companion object{
        //三个点的大小
        private const val dotRadiu = 10F //dp
        //三个点间距
        private const val dotMargin = 6F //dp
        //动画时长
        private const val duration = 333L //mills
    }
    /**
     * mAnimation is the same object stored in mAnimations: start runs it, and isRunning scans the
     * list.
     */
    private lateinit var mAnimation: Animation
    private val mAnimations = ArrayList<Animation>()
    //小圈大小
    private var mHeight:Int = 0
    private var mRadius:Int = 0
    private var mWidth: Int = 0
    //小圈之前的间距
    private var mMargin: Int = 0
    //颜色
    private val COLORS = intArrayOf(-0x203e47, -0x70a4, -0xff0100, -0xffff01, -0xbbbbbc, -0xff0100, -0x1)
    private val mRing: DotRing

    init {
        // Sizes must be set before DotRing is built because it takes mMargin in its constructor.
        // reset then turns off DotRing's default animating flag, so the dots draw at rest until
        // start.
        setSizeParameters()
        //小圈之前的距离
        mRing = DotRing(this, mMargin.toFloat())
        mRing.setColors(COLORS)
        mRing.reset()
        setupAnimators()
    }

    private  fun setSizeParameters() {
        mMargin = ZytScreen.dp2px(dotMargin).toInt()
        mHeight = ZytScreen.dp2px(dotRadiu).toInt()
        // mHeight and mRadius both come from dotRadiu. The width below is then 3*10 + 2*6 = 42 dp,
        // against an intrinsic height of 10 dp.
        mRadius = ZytScreen.dp2px(dotRadiu).toInt()
        //三个小圈加两个间距的总宽度
        mWidth = ( (mRadius * 3) + (mMargin * 2) )
    }

    private fun setupAnimators() {
        val ring = mRing
        // The interpolated time runs from 0 to 1 over each 333 ms pass and becomes the ring's
        // scale, which also triggers invalidateSelf.
        val ringAnimation :Animation = object:Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                super.applyTransformation(interpolatedTime, t)
                ring.setScale(interpolatedTime)
            }
        }
        //无限循环
        ringAnimation.repeatCount = -1
        // With repeatCount -1 (infinite) and RESTART, scale jumps back to 0 on every pass.
        // Flipping reversed at each repeat makes the end of one pass match the start of the next,
        // so the motion alternates without a snap.
        ringAnimation.repeatMode = Animation.RESTART
        ringAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                ring.setReversed(!ring.isReversed())

            }
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }
        })
        mAnimation = ringAnimation
        mAnimations.add(ringAnimation)
    }


    // 提供给别的显示
    override fun draw(canvas: Canvas) {
        // The canvas state is saved and restored so that nothing DotRing changes on it carries
        // into later drawing.
        val c = canvas.save()
        mRing.draw2(canvas,bounds)
        canvas.restoreToCount(c)
    }

    override fun getIntrinsicHeight(): Int {
        return  mHeight
    }

    override fun getIntrinsicWidth(): Int {
        return mWidth
    }
    //判断是否正在运行
    override fun isRunning(): Boolean {
        val size = mAnimations.size
        for(index in 0 until size){
            val a = mAnimations[index]
            //判断动画是否运行过
            if(a.hasStarted() && !a.hasEnded()){
                return  true
            }
        }
        return false
    }

    override fun setAlpha(alpha: Int) {
        mRing.setAlpha2(alpha)
    }

    override fun setColorFilter(cf: ColorFilter?) {
        mRing.setColorFilter2(cf)
    }

    //开始动画,设置执行动画
    override fun start() {
        //正在执行时不重复启动
        if (isRunning()) { return }
        // Resetting clears the animation's state from an earlier run, and the ring goes back to
        // scale 0 before animating is switched on. The duration is applied on each start.
        mAnimation.reset()
        mRing.reset()
        mRing.setAnimating(true)
        mAnimation.setDuration(duration)
        // Because the animation is attached to the parent, it advances only as the parent draws.
        parent.startAnimation(mAnimation)
    }

    // 清除控件动画，重置Ring
    override fun stop() {
        // reset sets animating to false, so later draws show the resting pose with any translate
        // applied.
        parent.clearAnimation()
        mRing.reset()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    fun setTranslate(percent: Float) {
        mRing.setTranslate2(percent)
    }

    /**
     * Scale, translate and reversed are set from outside, and draw2 turns them into three circles.
     * Only colors[0] and colors[1] are read when drawing.
     */
    class DotRing(private val drawable: ZytLoadingDrawable, private val margin: Float) {

        private var scale: Float = 0F
        private var translate: Float = 0F
        private var reversed: Boolean = false
        private lateinit  var colors: IntArray
        private var colorIndex: Int = 0
        private val bounds = RectF()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        //默认动画中
        private var animating = true
        //内缩2.5 确保画笔能够完全显示
        private val inset = 2.5f

        init {
            paint.style = Paint.Style.FILL
        }


        //颜色值得渐变
        private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
            // Channels mix linearly and alpha is dropped. A ratio of 1 gives color1, 0 gives
            // color2, and 0.25 weights color1 by a quarter.
            val inverseRatio = 1 - ratio
            val r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio
            val g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio
            val b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio
            return Color.rgb(r.toInt(), g.toInt(), b.toInt())
        }

        //通知更新
        private fun invalidate() {
            drawable.invalidateSelf()
        }

        fun draw2(canvas: Canvas, bound: Rect) {
            //实际区域
            val drawBounds = bounds
            // While animating, translate is forced to 0, and while idle, scale is forced to 0, so
            // the two inputs never combine.
            scale = if(animating) scale else 0F
            translate = if(!animating)translate else 0F
            drawBounds.set(bound)
            // The RectF field is reused each frame, and the 2.5 px inset shrinks it on all four
            // sides.
            drawBounds.inset(inset, inset)

            //控件的高度
            val height = drawBounds.height()
            //控件高度的一半
            val amplitude = height / 2f
            // Side dots sit one height plus the margin from the center, scaled by 1 - translate.
            // With a 40 px height and a 12 px margin, the offset is 52 px at translate 0, 26 px at
            // 0.5 and 0 at 1, where all three dots overlap.
            val lenOfCircle = height + margin
            //平移
            val offsetX = lenOfCircle * (1-translate)
            //半径
            //      后退       前进
           val cx1 =
                if(animating) amplitude / 2f *(if (reversed) 2 - scale else 1 + scale) else amplitude
                    //两侧圆
            val cx2 =
                if(animating)  //后退                     前进
                    // The center radius cx1 and side radius cx2 mirror each other between half and
                    // full amplitude. With amplitude 20 and scale 0.25 going forward, the center
                    // is 12.5 and the sides 17.5; reversed, the two values swap, and idle dots all
                    // use 20.
                    if(reversed) amplitude / 2f *(1 + scale) else amplitude / 2f *(2 - scale)
                else amplitude
            //渐变色  起始颜色 -> 结束颜色
            val color1 = if(animating) {
                //后退                  前进
                if(reversed)  blendColors(colors[0], colors[1], scale)
                else          blendColors(colors[1], colors[0], scale)
                }
                else {colors[1]}
            //开始动画执行的颜色
           paint.color = color1
            //中圈
            canvas.drawCircle(bound.exactCenterX(), bound.exactCenterY(),cx1,paint)
            //渐变色
            val color2 = if(animating) {
                // The side color mirrors the center color. Going forward, the center fades from
                // colors[0] to colors[1] while the sides fade from colors[1] to colors[0]; idle
                // dots all use colors[1].
                if(reversed) blendColors(colors[1], colors[0], scale)
                else blendColors(colors[0], colors[1], scale)
                }
                //动画未开始前为前色
                else {colors[1]}

            // Both side dots share this color and radius and differ only by the sign of offsetX.
            paint.color = color2
            //左圈
            canvas.drawCircle(bound.exactCenterX() - offsetX, bound.exactCenterY(),cx2, paint)
            //右圈
            canvas.drawCircle(bound.exactCenterX() + offsetX, bound.exactCenterY(),cx2, paint)



        }
        /**
         * 是否在执行
         */
        fun isAnimating():Boolean{
            return animating
        }

        fun isReversed(): Boolean {
            return reversed
        }

        fun nextColor() {
            // The index wraps back to 0 after the last color.
            colorIndex = (colorIndex + 1) % colors.size
        }

        /**
         * This runs at init, start and stop, clearing scale and translate along with the animating
         * flag.
         */
        fun reset() {
            animating = false
            scale = 0f
            translate = 0f
        }

        fun setAnimating(animating: Boolean) {
            this.animating = animating
        }

        fun setColorIndex(index: Int) {
            colorIndex = index
        }

        fun setColors(colors: IntArray) {
            this.colors = colors
            setColorIndex(0)
        }

        fun setScale(scale: Float) {
            this.scale = scale
            invalidate()
        }

        fun setReversed(reversed: Boolean) {
            this.reversed = reversed
        }

        fun setTranslate2(translate: Float) {
            this.translate = translate
            invalidate()
        }

        fun setAlpha2(alpha: Int) {

        }

        fun setColorFilter2(cf: ColorFilter?) {

        }
    }

}
