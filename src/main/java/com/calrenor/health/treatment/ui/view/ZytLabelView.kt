/*
 * Lays out a set of single-line TextView labels built from a ZytLabel list, wrapping them onto new
 * lines as needed. Style values are read once from XML attributes in init, with coded defaults,
 * and every label made by createLabel copies them. setLabels rebuilds the children. onMeasure sums
 * line heights and finds the widest line, and onLayout places children left to right, starting a
 * new line when the next child would pass the container's width. Clicks go through the listener
 * given to setOnItemChildClickListener, which has to be set before a label is clicked.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytLabel
import com.calrenor.health.treatment.util.ZytScreen
import kotlin.math.max

/**
 * 自定义ViewGroup ：标签容器
 */
class ZytLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Sizes here are in dp or sp and go through ZytScreen in init; a negative resolved height
     * makes labels wrap their content.
     */
    companion object {
        //默认高度，默认值
        const val DEFAULT_LABEL_HEIGHT: Float = -1F
        //默认背景
        const val DEFAULT_BG: Int = R.drawable.shape_default_lable
        //默认字体大小
        const val DEFAULT_TEXT_SIZE: Float = 14F
        //默认字体颜色
        const val DEFAULT_TEXT_COLOR: Int = R.color.colorLightGreen
        //默认内部padding值
        const val DEFAULT_LABEL_PADDING: Float = 5F
        //默认外部marging
        const val DEFAULT_LABEL_MARGIN: Float = 10F

    }
    //标签点击监听
    private lateinit var mOnItemChildClickListener: OnItemChildClickListener
    //数据
    private lateinit var mLabels: List<ZytLabel>
    //标签高度
    private val mLabelHeight: Float
    //标签背景
    private val mLabelBg : Int
    //标签字体颜色
    private val mLabelTextColor: Int
    //标签字体大小
    private val mLabelTextSize: Float
    //标签内部padding
    private val mLabelPading: Float
    //标签外部margin
    private val mLabelMargin: Float
    init {
        // Each getter below uses its supplied default only when that attribute is absent from
        // attrs.
        val array = context.obtainStyledAttributes(attrs,R.styleable.ZytLabelView)
        mLabelHeight = array.getDimension(R.styleable.ZytLabelView_z_labelHeight,ZytScreen.dp2px(DEFAULT_LABEL_HEIGHT))
        mLabelBg = array.getResourceId(R.styleable.ZytLabelView_z_labelBg, DEFAULT_BG)
        mLabelTextColor = array.getColor(R.styleable.ZytLabelView_z_labelTextColor,resources.getColor(DEFAULT_TEXT_COLOR))
        mLabelTextSize = array.getDimension(R.styleable.ZytLabelView_z_labelTextSize, ZytScreen.sp2px(DEFAULT_TEXT_SIZE))
        mLabelPading = array.getDimension(R.styleable.ZytLabelView_z_labelPadding, ZytScreen.dp2px(DEFAULT_LABEL_PADDING))
        mLabelMargin = array.getDimension(R.styleable.ZytLabelView_z_labelMargin, ZytScreen.dp2px(DEFAULT_LABEL_MARGIN))
        //回收
        array.recycle()
    }

    //添加标签
    private fun addLabel() {
        // Old labels are removed first, so calling setLabels again replaces the labels instead of
        // appending to them.
        removeAllViews()
        val size = mLabels.size
        for (i in 0 until size) {
            val labelView = createLabel(i)
            // The item's name at index i becomes the label text, and createLabel has already
            // captured i for click reporting.
            labelView.text = mLabels[i].name
            addView(labelView)
        }

    }

    private fun createLabel(pos: Int): TextView {
        val labelView = TextView(context)
        // Width always wraps the text, and height uses the configured pixel value unless it is
        // negative. MarginLayoutParams is required because onMeasure and onLayout cast every
        // child's params to it.
        val params = MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            if (mLabelHeight < 0) ViewGroup.LayoutParams.WRAP_CONTENT else mLabelHeight.toInt()
        )
        //内部pagging
        val px = mLabelPading.toInt()
        // Vertical padding is half the horizontal: a 10 px padding gives 10 px left and right and
        // 5 px top and bottom.
        labelView.setPadding(px, px / 2, px, px / 2)
        //外部margin
        params.rightMargin = mLabelMargin.toInt()
        // Only right and bottom margins are set, and left and top stay 0. The bottom margin is
        // half the right, so a 20 px margin leaves 20 px between labels and 10 px between lines.
        params.bottomMargin = params.rightMargin / 2
        labelView.layoutParams = params
        labelView.maxLines = 1
        labelView.gravity = Gravity.CENTER_VERTICAL
        labelView.ellipsize = TextUtils.TruncateAt.END
        labelView.setBackgroundResource(mLabelBg)
        labelView.setTextColor(mLabelTextColor)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelTextSize)
        // 实现item内部子View点击事件
        labelView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // pos is the index into the list passed to setLabels, fixed when the label is
                // created.
                mOnItemChildClickListener.onItemChildClick(labelView, pos)
            }
        })
        return labelView
    }

    private fun layoutChild(child: View, l: Int, t: Int, widht: Int, height: Int) {
        child.layout(l, t, l + widht, t + height)
    }

    /**
     * 多行重写onMeasure的化最前面还有个generateLayoutParams
     * 系统默认布局  ViewGroup.LayoutParams的实现AttributeSet
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // Children inflated from XML get margin-aware params, so the MarginLayoutParams casts in
        // onMeasure and onLayout also hold for them.
        return MarginLayoutParams(context, attrs)
    }

    // 子View开始布局
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //父控件能使用的宽度
        val width = measuredWidth
        //lineHeight用来记录每一行的高度
        var lineHeight = 0
        //当前View的左上坐标
        var currentLeft = 0
        var currentTop = 0
        var left: Int
        var top: Int

        // Positions are relative to this view and do not account for its padding. Each child's
        // slot includes its margins. When a slot does not fit in the rest of the line, the top
        // moves down by the tallest slot on the finished line and the left resets to 0.
        childCount.let {
            for (index in 0 until it) {
                val child = getChildAt(index)
                //margin需要加到子childView上面
                val params = child.layoutParams as MarginLayoutParams
                val childWdith = child.measuredWidth + params.leftMargin + params.rightMargin
                val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
                //左边坐标+v的宽度，超出则换行
                if (childWdith + currentLeft > width) {
                    currentTop += lineHeight
                    lineHeight = childHeight
                    currentLeft = 0
                }
                //子view的坐标
                left = currentLeft + params.leftMargin
                top = currentTop + params.topMargin
                // The child gets exactly its measured size, and its margins only shift its origin.
                layoutChild(child, left, top, child.measuredWidth, child.measuredHeight)
                // 更新lineHeight ，取各个子View的高度的最高值
                lineHeight = max(lineHeight, childHeight)
                currentLeft += childWdith
            }
        }
    }

    // 测量子View，记录每一行的宽高
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //所有行的最大宽度和总高度
        var width = 0
        var height = 0
        //当前行的宽高
        var lineHeight = 0
        var lineWidth = 0

        val widthModel = MeasureSpec.getMode(widthMeasureSpec)
        //控件能使用的宽度
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)


        // 第一步：根据子View和自身ViewGroup的ViewGroup.LayoutParams，算出子View即MeasureSpec
        // 根据子View的MeasureSpec和子View的测量过程，算出子View的宽高

        // 第二步：和第三步在for循环中实现
        childCount.let { count ->
            for (index in 0 until count) {
                val child = getChildAt(index)
                val params = child.layoutParams as MarginLayoutParams
                // measureChild builds the child spec from this view's specs minus its padding, so
                // child margins are not taken off the space offered to the child.
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                //child实际占用的宽高
                val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
                val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
                if (lineWidth + childWidth > widthSize) {
                    //判断是否有足够的空间摆入VIew
                    height += lineHeight
                    width = max(width, lineWidth)
                    //空间不足就换行
                    lineWidth = childWidth
                    lineHeight = childHeight
                } else {
                    //空间足够直接塞入View
                    lineHeight = max(childHeight, lineHeight)
                    //宽度+
                    lineWidth += childWidth
                }

                width = max(width, lineWidth)
                height = max(height, lineHeight)
            }
        }
        // Only in AT_MOST mode does the width come from the widest line; other modes pass the
        // incoming width spec through. The height is always built in AT_MOST mode from the summed
        // lines.
        val measureWidth = if (widthModel == MeasureSpec.AT_MOST) MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST) else widthMeasureSpec
        val measureHeight: Int = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        setMeasuredDimension(measureWidth, measureHeight)
    }


    //添加labelView
    fun setLabels(lables: MutableList<ZytLabel>) {
        // An empty list returns early and leaves the current labels and data as they were.
        if (lables.isEmpty()) {
            return
        }
        mLabels = lables
        addLabel()
    }


    fun setOnItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener
    }

    /**
     * 标签点击回调
     */
    interface OnItemChildClickListener {
        /**
         * view is the clicked label and position is its index in the list given to setLabels.
         */
        fun onItemChildClick(view: TextView, position: Int)
    }
}
