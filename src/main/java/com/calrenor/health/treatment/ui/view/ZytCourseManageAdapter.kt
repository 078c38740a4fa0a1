/*
 * Pager adapter that builds one ZytCourseManageFrag per page and caches it in mFrags, so repeated
 * getItem calls for a position return the same instance. Page count and titles both come from the
 * array passed to setPageTitles, which must be called before the pager asks for getCount.
 */
package com.calrenor.health.treatment.ui.view

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.calrenor.health.treatment.ui.frag.ZytCourseManageFrag

import java.util.HashMap

class ZytCourseManageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * lateinit: reading it before setPageTitles throws UninitializedPropertyAccessException.
     */
    private lateinit var mPageTitles: Array<String>
    private val mFrags = HashMap<Int, ZytCourseManageFrag>()

    override fun getCount(): Int {
        return mPageTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mPageTitles[position]
    }

    fun setPageTitles(mPageTitles: Array<String>) {
        this.mPageTitles = mPageTitles
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
    }

    override fun getItem(position: Int): ZytCourseManageFrag {
        var fragment: ZytCourseManageFrag? = null
        fragment = mFrags[position]
        if (fragment == null) {
            // Positions map to constructor arguments out of order: page 1 gets 2 and page 2 gets
            // 1. Only positions 0 to 2 are covered; any other position leaves fragment null, and
            // the !! below throws.
            when (position) {
                0 -> fragment = ZytCourseManageFrag(0)
                1 -> fragment = ZytCourseManageFrag(2)
                2 -> fragment = ZytCourseManageFrag(1)

            }
            mFrags[position] = fragment!!
        }
        return fragment
    }

    fun updateItem(postion: Int) {
    }
}
