/*
 * Supplies a pager with up to four collect-tab pages. Each page is a separate ZytCollectFrag from
 * ZytCollectFrag.create(), cached by position so later getItem calls reuse the same instance. The
 * page count and the tab titles both come from the array passed to setPageTitles, which must be
 * called before the pager asks for its count.
 */
package app.tab.pager

import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.calrenor.health.treatment.ui.base.ZytCollectFrag

class CollectTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Set only through setPageTitles; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPageTitles: Array<String>
    private val fragments: HashMap<Int, ZytCollectFrag>

    init {
        fragments = HashMap()
    }

    override fun getItem(position: Int): ZytCollectFrag {
        // Positions 0 to 3 each get their own instance; any other position reaches null!! and
        // throws a NullPointerException.
        var fragment: ZytCollectFrag? = fragments[position]
        if (fragment == null) {
            fragment = when (position) {
                0 -> ZytCollectFrag.create()
                1 -> ZytCollectFrag.create()
                2 -> ZytCollectFrag.create()
                3 -> ZytCollectFrag.create()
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
