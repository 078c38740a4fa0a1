/*
 * Tab pager for the skill section that installs a SkillTabAdapter and keeps tabs, pages and the
 * title bar in step. Each page selection updates the tab, tells the adapter which item is shown
 * and posts a title-bar update event carrying the position. setTab lets outside code move both the
 * tab and the pager.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.tab.pager.SkillTabAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytTabView
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytRes

/**
 * 技能 ViewPager 控制器
 */
class ZytSkillView : ZytTabView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }


    private val mTabNormalColor = resources.getColor(R.color.colorFont_2)
    private val mTabSelectColor = resources.getColor(R.color.colorFont_1)

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.skill_nav_tab_titles)
    }


    private fun initView() {
        setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
    }

    fun initAdapter(fm: FragmentManager) {
        val titles = getTabTitles()

        if (titles.isNullOrEmpty()) {
            return
        }

        val adapter = SkillTabAdapter(fm)
        adapter.setPageTitles(getTabTitles())
        mViewpager.adapter = adapter
        // Page 0 is set before the listener is added, so this first selection posts no title-bar
        // event.
        mViewpager.currentItem = 0
        adapter.notifyDataSetChanged()
        setVPager()
    }

    private fun setVPager() {
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                swichTab(position)
                (mViewpager?.adapter as SkillTabAdapter).updateItem(position)

                // The message carries the page index in what and the ZytSkillAct string in obj.
                val msg = Message()
                msg.what = position
                msg.obj = "ZytSkillAct"

                ZytEvenBus.post(ZytEven("event_titlebar_update", msg))
            }

        })
    }

    fun setTab(pos: Int) {
        swichTab(pos)
        // Changing currentItem to a different page also fires onPageSelected, so the tab is
        // switched again and a title-bar event is posted.
        mViewpager.currentItem = pos
    }

}
