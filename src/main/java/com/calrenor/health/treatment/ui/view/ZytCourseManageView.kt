/*
 * Sets up the course tabs the same way as the collect view: a white background, titles from the
 * course_manage array, and a ZytCourseManageAdapter built in initAdapter. initAdapter does nothing
 * when the array is empty. Otherwise it passes the titles to the adapter, selects page 0, and then
 * registers a listener that keeps the tab highlight and the adapter in step with the visible page.
 * Since the adapter only builds fragments for positions 0 to 2, the array can hold at most three
 * titles.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytTabView
import com.calrenor.health.treatment.util.ZytRes

class ZytCourseManageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ZytTabView(context, attrs, defStyle) {
    /** 水平名称栏选中时候的颜色  */
    private val mTabSelectColor: Int = resources.getColor(R.color.colorFont_1);
    /** 水平名称栏未选中时候的颜色  */
    private val mTabNormalColor: Int = resources.getColor(R.color.colorFont_2);

    private fun initView() {
        setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg));
    }

    init {
        initView()
    }

    private fun setVPager() {
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                swichTab(position);
                // The cast requires the adapter installed by initAdapter; it is told the new
                // position after swichTab has moved the highlight.
                val adapter = mViewpager.getAdapter() as ZytCourseManageAdapter
                adapter.updateItem(position);
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.course_manage)
    }

    fun initAdapter(fm: FragmentManager) {
        if (getTabTitles().isEmpty()) {
            return
        }
        val adapter = ZytCourseManageAdapter(fm);
        adapter.setPageTitles(getTabTitles());
        mViewpager.setAdapter(adapter);
        mViewpager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // The listener is added after setCurrentItem(0), so the first selection triggers no
        // callback; each further call to initAdapter registers one more listener.
        setVPager();
    }
}
