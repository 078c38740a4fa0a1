/*
 * Backs a four-tab pager for the cure screens: position 0 is ZytCureToolFrag, 1 is
 * ZytCureLocationFrag, 2 is ZytCureMethodFrag and 3 is zytCureAboutFrag. getItem builds each page
 * on first request and stores it in a position-keyed map, which getFragment reads without creating
 * anything. Tab count and titles come from setPageTitles, so it must run before the pager queries
 * them, and the titles array should not be longer than four.
 */
package app.tab.pager

import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.frag.ZytCureLocationFrag
import com.calrenor.health.treatment.ui.frag.ZytCureMethodFrag
import com.calrenor.health.treatment.ui.frag.ZytCureToolFrag
import com.calrenor.health.treatment.ui.frag.zytCureAboutFrag

class CureTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private lateinit var mPageTitles: Array<String>


    private val fragments: HashMap<Int, ZytBaseFrag>

    init {
        fragments = HashMap()
    }

    /**
     * Returns null for any position that getItem has not yet been asked for.
     */
    fun getFragment(positon: Int): ZytBaseFrag? {
        return fragments.get(positon)
    }

    override fun getItem(position: Int): ZytBaseFrag {
        var fragment: ZytBaseFrag? = fragments[position]
        if (fragment == null) {
            fragment = when (position) {
                0 -> ZytCureToolFrag()
                1 -> ZytCureLocationFrag()
                2 -> ZytCureMethodFrag()
                3 -> zytCureAboutFrag()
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
