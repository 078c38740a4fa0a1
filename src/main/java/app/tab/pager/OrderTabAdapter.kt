/*
 * Builds a four-tab order pager whose pages are all ZytOrderFrag instances, told apart only by an
 * "order_status" argument. getItem creates a page on first request, attaches a Bundle carrying the
 * status, and caches the page by position so later calls return it unchanged. Tab count and titles
 * come from setPageTitles, which must be called before the pager asks for them.
 */
package app.tab.pager

import androidx.fragment.app.FragmentStatePagerAdapter
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.calrenor.health.treatment.ui.frag.ZytOrderFrag

class OrderTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private lateinit var mPageTitles: Array<String>


    private val fragments: HashMap<Int, ZytOrderFrag> = HashMap()

    override fun getItem(position: Int): ZytOrderFrag {
        var fragment: ZytOrderFrag? = fragments[position]
        // A fresh Bundle is made on every call but is used only when the page is created; a cached
        // page keeps its original arguments.
        val bundle = Bundle()
        if (fragment == null) {
            when (position) {
                0 -> {
                    fragment = ZytOrderFrag()
                    // The status value equals the position, so position 2 gives order_status 2;
                    // positions beyond 3 throw through null!!.
                    bundle.putInt("order_status", 0)
                    fragment.arguments = bundle
                }

                1 -> {
                    fragment = ZytOrderFrag()
                    bundle.putInt("order_status", 1)
                    fragment.arguments = bundle
                }

                2 -> {
                    fragment = ZytOrderFrag()
                    bundle.putInt("order_status", 2)
                    fragment.arguments = bundle
                }
                3 -> {
                    fragment = ZytOrderFrag()
                    bundle.putInt("order_status", 3)
                    fragment.arguments = bundle
                }
                else -> null!!
            }
            fragments[position] = fragment
        }
        return fragment
    }

    override fun getCount(): Int {
        return mPageTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mPageTitles[position]
    }

    fun setPageTitles(mPageTitles: Array<String>) {
        this.mPageTitles = mPageTitles
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
    }

    fun updateItem(postion: Int) {

    }

}
