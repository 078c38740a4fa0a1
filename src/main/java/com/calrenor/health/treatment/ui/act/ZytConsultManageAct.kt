/*
 * Shows the consult management screen: a tab strip over a ViewPager whose pages are consult lists
 * of types "1" to "4". initView builds the pager adapter, gives it the titles from a string array,
 * attaches it to the pager and ties the tab layout to the pager. The nested adapter creates each
 * page's ZytConsultManageFrag on first request, passes the type in a "consult_type" argument, and
 * keeps the fragment in a SparseArray by position. The activity listens on the event bus from
 * onCreate to onDestroy and closes itself when a logout event arrives.
 */
package com.calrenor.health.treatment.ui.act

import androidx.fragment.app.FragmentPagerAdapter

import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.frag.ZytConsultManageFrag
import com.calrenor.health.treatment.ui.view.tablayout.ZytSlidingTabLayout
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytRes

import org.greenrobot.eventbus.Subscribe

class ZytConsultManageAct : ZytBaseAct() {
    private  var mViewPager: ViewPager? = null
    private var mPageAdapter: ConsultManagePagerAdapter? = null
    private var mTablayout: ZytSlidingTabLayout? = null

    /**
     * The title bar flag is set in the initializer, so it is in place before any lifecycle method
     * runs.
     */
    init {
        setHasTitlebar(true)
    }

    override fun initView() {
        mTablayout = findViewById(R.id.tab_consult)
        mViewPager = findViewById(R.id.vp_consult)

        mPageAdapter = ConsultManagePagerAdapter(supportFragmentManager)
        // Titles must be set before setAdapter, since getCount reads the lateinit pageTitles and
        // would throw if the pager asked for the count first.
        mPageAdapter!!.setPageTitles(ZytRes.getStringArray(R.array.consult_manage_titles))
        mViewPager!!.setAdapter(mPageAdapter)
        // Keeps up to four pages on each side of the current one alive, so with four tabs no page
        // is torn down when switching.
        mViewPager!!.setOffscreenPageLimit(4)
        mTablayout!!.setViewPager(mViewPager!!)
        mTablayout!!.setCurrentTab(0)
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_consult_manage_act)
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    @Subscribe
    fun dealEvent(event: ZytEven) {
        // Only the logout event type is handled; any other event is ignored.
        when (event.evenType) {
            "event_login_out" -> {
                //注销账户
                finish()
            }
        }
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("咨询管理")
    }

     class ConsultManagePagerAdapter(fm: FragmentManager)
    : FragmentPagerAdapter(fm) {
        /**
         * Page fragments by position; getItem returns the cached one for a position already built,
         * so each position has one instance for the adapter's lifetime.
         */
        private val fragmentCache = SparseArray<ZytBaseFrag>()
        private lateinit var pageTitles:  Array< String>
        override fun getItem(position: Int): ZytBaseFrag {
            var fragment = fragmentCache[position]
            val bundle = Bundle()
            if ( fragmentCache.get(position)==null) {
                // one page per consult type "1".."4", created once and cached
                when (position) {
                    0 -> {
                        bundle.putString("consult_type", "1")
                        fragment=    ZytConsultManageFrag()
                        fragment.arguments=bundle
                    }
                    1 -> {
                        bundle.putString("consult_type", "2")
                        fragment=    ZytConsultManageFrag()
                        fragment.arguments=bundle
                    }
                    2 -> {
                        bundle.putString("consult_type", "3")
                        fragment=    ZytConsultManageFrag()
                        fragment.arguments=bundle
                    }
                    3->{
                        bundle.putString("consult_type", "4")
                        fragment=    ZytConsultManageFrag()
                        fragment.arguments=bundle
                    }

                }
                fragmentCache.put(position,fragment)
            }
            return fragment
        }

        fun setPageTitles(mPageTitles: Array<String>) {
            this.pageTitles=mPageTitles
        }

        /**
         * The page count follows the length of the titles array, not the four branches in getItem.
         */
        override fun getCount(): Int {
           return pageTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pageTitles[position]
        }
    }
}
