/*
 * Feeds the main five-tab pager, where positions 0 to 4 map to ZytHomeFrag, ZytBaikeFrag,
 * ZytOnlineAnswerFrag, ZytMallFrag and ZytOwnFrag. Each page is created once on demand and kept in
 * a SparseArray keyed by position, so repeated getItem calls return the same instance. The number
 * of tabs and their titles both come from setPageTitles, which has to be called first.
 */
package app.tab.pager

import androidx.fragment.app.FragmentStatePagerAdapter
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.frag.ZytBaikeFrag
import com.calrenor.health.treatment.ui.frag.ZytHomeFrag
import com.calrenor.health.treatment.ui.frag.ZytMallFrag
import com.calrenor.health.treatment.ui.frag.ZytOnlineAnswerFrag
import com.calrenor.health.treatment.ui.frag.ZytOwnFrag

class MainTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private lateinit var mPageTitles: Array<String>

    /**
     * SparseArray keys by int without boxing, and get returns null for a position not yet built.
     */
    private val fragments: SparseArray<ZytBaseFrag> = SparseArray()

    override fun getItem(position: Int): ZytBaseFrag {
        var frag = fragments.get(position)
        if (frag == null) {
            frag = when (position) {
                0 -> ZytHomeFrag()
                1 -> ZytBaikeFrag()
                2 -> ZytOnlineAnswerFrag()
                3 -> ZytMallFrag()
                4 -> ZytOwnFrag()

                else -> null
            }
            fragments.put(position, frag)
        }
        return frag
    }

    fun setPageTitles(mPageTitles: Array<String>) {
        this.mPageTitles = mPageTitles
    }

    override fun getCount(): Int {
        return mPageTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mPageTitles[position]
    }

    fun updateItem(postion: Int) {
    }

}
