/*
 * Builds a tab strip, an optional indicator bar and a ZytViewPager inside one RelativeLayout, all
 * created in code during construction. Subclasses supply only the titles. init sets default
 * styles, derives an equal tab width from the screen width and calls initView, which builds the
 * strip, then the bar, then the pager below them. Tapping a tab moves the pager to the index
 * stored in that tab's tag, while swichTab restyles the titles and slides the bar. The fluent
 * setters return this, and setTabSize is the only one that restyles tabs that already exist.
 */
package com.calrenor.health.treatment.ui.base

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.view.ZytViewPager
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

abstract class ZytTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {

        const val TAG = "ZytTabView"

        const val MODE_FIXED = 0

        const val MODE_SCROLL = 1

        const val DEFAULT_TAB_HEIGHT = 80
    }

    lateinit var mViewpager: ZytViewPager

    lateinit var mTabLayout: LinearLayout

    lateinit var mTabLineLayout: LinearLayout

    /**
     * X offset, in pixels, where the indicator's last translation ended; swichTab starts its next
     * animation from here.
     */
    private var offsetTabLine: Float = 0f

    private var mTabMode: Int = 0

    private var mTabTitles: Nothing? = null

    private var mTabHeight = DEFAULT_TAB_HEIGHT

    private var mTabPadding: Int = 0

    private var hasTabLine: Boolean = false

    private var mTabSelectedColor: Int = 0

    private var mTabNormalColor: Int = 0

    private var mTabSelectedSize: Float = 0.toFloat()

    private var mTabNormalSize: Float = 0.toFloat()

    /**
     * Pixel width of one tab slot, the screen width divided by tabCount; e.g. 1080 px over 3 tabs
     * gives 360, the distance the indicator moves per index.
     */
    private var mTabWidth: Int = 0

    private var defaultTabPos: Int = 0   //默认选中的tab index

    /**
     * tab点击时的listener
     *
     * @param v 当前的view
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_tabview_tab -> {
                // The index tag is set in createTab, one per tab, in title order.
                val pos = v.getTag(R.id.id_tag_param_1) as Int
                mViewpager.currentItem = pos

            }
        }
    }

    init {
        mTabPadding = ZytScreen.dp2px(10f).toInt()
        hasTabLine = true
        mTabSelectedColor = ZytRes.getColor(R.color.colorFont_1)
        mTabNormalColor = ZytRes.getColor(R.color.colorFont_2)
        mTabSelectedSize = 17f
        mTabNormalSize = 16f
        mTabWidth = (ZytScreen.getScreenWidth().toFloat() / tabCount).toInt()
        // Views are built here, after the defaults above, so they pick up these values; the later
        // setters other than setTabSize only change stored fields.
        initView()
    }

    /**
     * Called from init through initView and the tabCount getter, so it runs before any subclass
     * property initializers; tab count, widths and labels come from separate calls, so each call
     * should return the same titles.
     */
    abstract fun getTabTitles(): Array<String>

    private fun createPager() {
        mViewpager = ZytViewPager(context)
                .apply {
                    id = R.id.id_skill_view_vpager
                    layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                            .apply {
                                // Places the pager below the indicator when one exists, otherwise
                                // directly below the tab strip; ALIGN_PARENT_BOTTOM stretches it
                                // over the remaining height.
                                addRule(RelativeLayout.BELOW, if (hasTabLine) R.id.id_tabview_tabline else R.id.id_tabview_tablayout)
                                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            }
                    setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
                }

        this.addView(mViewpager)
    }

    private fun createTab() {
        val tabCount = tabCount
        val tabTitles = getTabTitles()
        var lp: LinearLayout.LayoutParams? = null
        var tab: TextView? = null

        for (i in 0 until tabCount) {
            tab = TextView(context)
            tab.id = R.id.id_tabview_tab
            tab.setTag(R.id.id_tag_param_1, i)
            // Fixed mode gives each tab zero width and weight 1 against the strip's weightSum, so
            // all tabs share the width equally; scroll mode lets each tab wrap its text, with
            // padding on all sides.
            if (mTabMode == MODE_FIXED) {
                lp = LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT)
                lp.weight = 1f
                tab.layoutParams = lp
                tab.setPadding(0, mTabPadding, 0, mTabPadding)
            } else {
                lp = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                tab.layoutParams = lp
                tab.setPadding(mTabPadding, mTabPadding, mTabPadding, mTabPadding)
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabNormalSize)
            tab.setTextColor(ZytRes.getColor(R.color.colorFont_2))
            tab.gravity = Gravity.CENTER
            tab.text = tabTitles[i]
            tab.setOnClickListener(this)

            mTabLayout.addView(tab)
        }

        // Applies the selected style to the default index, or to index 0 when the default is out
        // of range.
        setTab(if (defaultTabPos < this.tabCount) defaultTabPos else 0)
    }

    private fun createTabLayout() {
        //初始化tabLay
        if (mTabMode == MODE_FIXED) {
            mTabLayout = LinearLayout(context)
            val lp1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            mTabLayout.id = R.id.id_tabview_tablayout
            mTabLayout.orientation = LinearLayout.HORIZONTAL
            mTabLayout.layoutParams = lp1

            mTabLayout.weightSum = tabCount.toFloat()

            this.addView(mTabLayout)
        } else {
            // In scroll mode the id used by the BELOW rules is on the scroll view, so the
            // indicator and pager are placed below it rather than below the inner LinearLayout.
            val scrollView = HorizontalScrollView(context)
            scrollView.id = R.id.id_tabview_tablayout
            scrollView.isHorizontalScrollBarEnabled = false
            val lp1 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            scrollView.layoutParams = lp1

            mTabLayout = LinearLayout(context)
            val lp2 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mTabLayout.orientation = LinearLayout.HORIZONTAL
            mTabLayout.layoutParams = lp2

            scrollView.addView(mTabLayout)

            this.addView(scrollView)
        }
        createTab()
    }

    private fun createTabLine() {
        mTabLineLayout = LinearLayout(context)
        mTabLineLayout.id = R.id.id_tabview_tabline
        val lp3 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp3.addRule(RelativeLayout.BELOW, R.id.id_tabview_tablayout)
        mTabLineLayout.layoutParams = lp3
        mTabLineLayout.gravity = Gravity.CENTER

        this.addView(mTabLineLayout)

        // A 23dp by 3dp bar, centered in a container one tab wide, so it first sits under the
        // middle of the first tab.
        val lv = View(context)
        val lp4 = LinearLayout.LayoutParams(ZytScreen.dp2px(23f).toInt(), ZytScreen.dp2px(3f).toInt())
        lv.layoutParams = lp4
        @Suppress("DEPRECATION")
        lv.setBackgroundDrawable(ZytRes.getDrawble(R.drawable.shape_tab_bottom_line))
        mTabLineLayout.addView(lv)
        setTabLineWidth()
    }

    fun setTabMode(mode: Int): ZytTabView {
        mTabMode = mode
        return this
    }

    fun setHasTabLine(has: Boolean): ZytTabView {
        this.hasTabLine = has
        return this
    }

    fun setTabColor(normalColor: Int, selectedColor: Int): ZytTabView {
        this.mTabNormalColor = normalColor
        this.mTabSelectedColor = selectedColor
        return this
    }

    fun setTabSize(normalSize: Float, selectedSize: Float): ZytTabView {
        this.mTabNormalSize = normalSize
        this.mTabSelectedSize = selectedSize
        resetTabSize()

        return this
    }

    private val tabCount: Int
        get() = if (getTabTitles().isNotEmpty()) getTabTitles().size else 0

    private fun initView() {
        createTabLayout()
        if (hasTabLine) {
            createTabLine()
        }
        createPager()
    }

    private fun resetTabSize() {
        // Uses the pager's current page once it has an adapter and children, otherwise the default
        // index.
        if (mViewpager.adapter != null && mViewpager.childCount > 0) {
            setTab(mViewpager.currentItem)
        } else {
            setTab(if (defaultTabPos < tabCount) defaultTabPos else 0)
        }
    }


    private fun setTab(index: Int) {
        var mIndex: Int = index

        // Negative indices and those above tabCount are reset to 0.
        if (mIndex < 0 || mIndex > tabCount) {
            mIndex = 0
        }

        val tabCount = tabCount
        for (i in 0 until tabCount) {
            // Child i of mTabLayout is the TextView that createTab made for index i.
            val textView = mTabLayout.getChildAt(i) as TextView
            if (i == mIndex) {
                textView.setTextColor(mTabSelectedColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabSelectedSize)
                val tp = textView.paint
                // Fake bold on the paint thickens the selected title without switching typeface.
                tp.isFakeBoldText = true
            } else {
                textView.setTextColor(mTabNormalColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabNormalSize)
                val tp = textView.paint
                tp.isFakeBoldText = false
            }
        }
    }

    /**
     * tabline的长度
     */
    private fun setTabLineWidth() {
        // The same per-tab width as mTabWidth, computed again from the screen width.
        val width = ZytScreen.getScreenWidth().toFloat() / tabCount
        val lp = mTabLineLayout.layoutParams
        lp.width = width.toInt()
        mTabLineLayout.layoutParams = lp
        mTabLineLayout.invalidate()
    }

    fun swichTab(pos: Int) {
        setTab(pos)

        // Moves the indicator container from its last offset to pos times the tab width; e.g. with
        // 3 tabs of 360 px, index 2 slides it to 720, centering the bar under the third tab.
        val ta = TranslateAnimation(offsetTabLine, (pos * mTabWidth).toFloat(), 0f, 0f)
        if (offsetTabLine != (pos * mTabWidth).toFloat()) {
            offsetTabLine = (pos * mTabWidth).toFloat()
        }
        // The animation does not change the view's layout position, so fillAfter keeps the bar
        // drawn at the end point, and offsetTabLine supplies the start of the next slide.
        ta.fillAfter = true
        ta.duration = 300
        mTabLineLayout.startAnimation(ta)
    }
}
