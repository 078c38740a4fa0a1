/*
 * Tabbed view on top of ZytScrollviewTabView whose pages are the fragments of a CureTabAdapter,
 * titled from the cure_titles array. initAdapter must run first: it installs the adapter in
 * mViewpager and then hooks page selection, which is forwarded to the registered listener and
 * mirrored in the tab strip through swichTab. The set*Data methods fetch a fragment by a fixed
 * page index, 0 through 3, cast it to the expected fragment class and hand it the data. The
 * listener must be set before the first page selection, because it is read without a null check.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.tab.pager.CureTabAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytOperateStep
import com.calrenor.health.treatment.entity.ZytPointLocation
import com.calrenor.health.treatment.ui.base.ZytScrollviewTabView
import com.calrenor.health.treatment.ui.frag.ZytCureLocationFrag
import com.calrenor.health.treatment.ui.frag.ZytCureMethodFrag
import com.calrenor.health.treatment.ui.frag.ZytCureToolFrag
import com.calrenor.health.treatment.ui.frag.zytCureAboutFrag
import com.calrenor.health.treatment.util.ZytRes

class ZytCureView : ZytScrollviewTabView {
    /**
     * Lateinit with no default, so a page selection before setOnPageChangeLListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onPageChange: OnPageChangeLListener

    interface OnPageChangeLListener {
        fun onChange(position: Int)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        this.setBackgroundColor(ZytRes.getColor(R.color.colorActBg))
    }

    /** pager滑动事件 **/
    private fun setVPager() {
        // Each initAdapter call adds one more listener, so after two calls every selection reaches
        // onChange and swichTab twice.
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The outside listener hears of the selection before the tab strip is moved to the
                // same position.
                onPageChange.onChange(position)
                swichTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.cure_titles)
    }

    // 初始化页面适配器，标题为空时不处理
    fun initAdapter(
        fm: FragmentManager
    ) {
        // With no titles, no adapter is installed and no listener is added; the set*Data methods
        // would then fail casting the null adapter.
        if (getTabTitles().isEmpty()) return
        val adapter =
            CureTabAdapter(fm)
        adapter.setPageTitles(getTabTitles())
        mViewpager.adapter = adapter
        mViewpager.currentItem = 0
        // Keeping as many offscreen pages as there are pages keeps every fragment alive, so
        // getFragment in the setters can reach pages that are not on screen.
        mViewpager.offscreenPageLimit = adapter.count
        // The tab strip is synced by hand for page 0, since the page listener is only attached
        // afterwards and hears no initial selection.
        swichTab(0)
        adapter.notifyDataSetChanged()

        setVPager()
    }

    // 设置工具页类型
    fun setToolType(type: String) {
        // Page order is fixed: 0 tool, 1 location, 2 method, 3 about; if the adapter orders pages
        // differently, these casts throw ClassCastException.
        val adapter: CureTabAdapter = mViewpager.adapter as CureTabAdapter
        val frag: ZytCureToolFrag = adapter.getFragment(0) as ZytCureToolFrag
        frag.setData(type)
    }

    // 设置部位页数据
    fun setLocationData(list: List<ZytPointLocation>) {
        val adapter: CureTabAdapter = mViewpager.adapter as CureTabAdapter
        val frag: ZytCureLocationFrag = adapter.getFragment(1) as ZytCureLocationFrag
        frag.setData(list)
    }
    // 设置操作方法页数据
    fun setMethodData(list: List<ZytOperateStep>) {
        val adapter: CureTabAdapter = mViewpager.adapter as CureTabAdapter
        val frag: ZytCureMethodFrag = adapter.getFragment(2) as ZytCureMethodFrag
        frag.setData(list)
    }
    // 设置了解疾病页数据
    fun setAboutData(
        diseaseDescribe: String,
        commonsenseFilename: String,
        strFoodTherapy: String,
        type: Int
    ) {
        val adapter: CureTabAdapter = mViewpager.adapter as CureTabAdapter
        val frag: zytCureAboutFrag = adapter.getFragment(3) as zytCureAboutFrag
        frag.setData(diseaseDescribe, commonsenseFilename, strFoodTherapy, type)
    }

    // 设置页面切换监听
    fun setOnPageChangeLListener(onPageChange: OnPageChangeLListener) {
        // Call before the user can swipe, since onPageSelected uses this field unchecked.
        this.onPageChange = onPageChange
    }
}
