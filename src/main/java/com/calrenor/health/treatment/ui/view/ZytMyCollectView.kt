/*
 * Shows up to four fragment pages under tabs whose titles come from a string array, with a nested
 * adapter that builds and caches one fragment per position. initAdapter attaches the adapter and
 * then registers a page listener. On each page change that listener reports the index to the
 * callback, calls swichTab, records the position and turns edit mode off on the new page.
 * setEditState reaches the current page's fragment through the adapter's cache, so pages must
 * exist first, and setOnChangeEditString must be called before any page change.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.base.ZytTabView
import com.calrenor.health.treatment.ui.frag.ZytCollectArticleFrag
import com.calrenor.health.treatment.ui.frag.ZytCollectCommodityFrag
import com.calrenor.health.treatment.ui.frag.ZytCollectVideoFrag
import com.calrenor.health.treatment.ui.frag.ZytCollectXyzFrag
import com.calrenor.health.treatment.util.ZytRes

class ZytMyCollectView :ZytTabView{

    private lateinit var onChangeEditString: OnChangeEditString
    /**
     * Index of the selected page, updated in onPageSelected; setEditState uses it to choose which
     * fragment type to cast to and call.
     */
    private var position: Int = 0

    constructor(context: Context) : super(context){
     }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs,defStyleAttr){
        initView()
    }

    private fun initView() {
        setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
    }

    private fun setVPager(){
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The position is stored before setEditState(false) so that edit mode is switched off
            // on the page just selected. onChangeEditString is lateinit, so a page change before a
            // callback is set throws.
            override fun onPageSelected(position: Int) {
                onChangeEditString.onChange(position)
                swichTab(position)
                this@ZytMyCollectView.position = position
                setEditState(false)
                val adapter = mViewpager.adapter as ZytMyCollectAdapter?
                adapter!!.updateItem(position)
            }

        })
    }

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.user_collect_items)
    }

    /**
     * With an empty title array nothing is attached and no listener is added. offscreenPageLimit
     * equals the page count, so with four titles the pager keeps all four pages alive and getItem
     * fills the adapter's cache for each.
     */
    fun initAdapter(fm: FragmentManager){
        if(getTabTitles().isEmpty()){
            return
        }
        val collectAdapter = ZytMyCollectAdapter(fm)
        collectAdapter.setPageTitles(getTabTitles())
        mViewpager.adapter = collectAdapter
        mViewpager.offscreenPageLimit = collectAdapter.count
        mViewpager.currentItem = 0
        collectAdapter.notifyDataSetChanged()
        setVPager()
    }

    /**
     * getFragment returns null for a page not yet created, and the cast then throws; positions
     * above 3 match no branch and change nothing.
     */
    fun setEditState(flag: Boolean){
        val adapter = mViewpager.adapter as ZytMyCollectAdapter
        when(position){
            0 -> {
                val frag = adapter.getFragment(position)as ZytCollectXyzFrag
                frag.setEditState(flag)
            }
            1 -> {
                val frag = adapter.getFragment(position) as ZytCollectVideoFrag
                frag.setEditState(flag)
            }
            2 ->  {
                val frag = adapter.getFragment(position) as ZytCollectArticleFrag
                frag.setEditState(flag)
            }
            3 ->  {
                val frag = adapter.getFragment(position) as ZytCollectCommodityFrag
                frag.setEditState(flag)
            }
        }

    }

    fun setOnChangeEditString(onChangeEditString: OnChangeEditString){
        this.onChangeEditString = onChangeEditString

    }

    public interface OnChangeEditString{
        public abstract fun onChange(tag: Int)
    }

    class ZytMyCollectAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private lateinit var mPageTitles: Array<String>
        /**
         * Created fragments keyed by position, read by getFragment so the view can reach the live
         * page of a position.
         */
        private val fragments = HashMap<Int,ZytBaseFrag>()

        fun getFragment(pos : Int): ZytBaseFrag? {
            return fragments[pos]
        }

        /**
         * Returns the cached fragment or builds one for positions 0 to 3; any other position
         * yields null and the !! throws, so the title array may hold at most four entries.
         */
        override fun getItem(position: Int): ZytBaseFrag {
            var frag: ZytBaseFrag? = fragments[position]
            if(frag == null) {
                frag = when(position) {
                    0 -> ZytCollectXyzFrag()
                    1 -> ZytCollectVideoFrag()
                    2 -> ZytCollectArticleFrag()
                    3 -> ZytCollectCommodityFrag()
                    else -> null
                }
                fragments[position] = frag!!
            }
            return frag
        }

        /**
         * The page count is the title count, so setPageTitles must be called before the adapter is
         * attached.
         */
        override fun getCount(): Int {
            return mPageTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mPageTitles[position]
        }

        fun setPageTitles(mPageTitles: Array<String>) {
            this.mPageTitles = mPageTitles
        }

        fun updateItem(postion: Int) { }

        override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
            super.setPrimaryItem(container, position, any)
        }

    }
}
