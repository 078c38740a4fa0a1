/*
 * Provides a five-tab skill pager in which every page is a ZytSkillFrag made by
 * ZytSkillFrag.create() and then given a cure type through setCureType. Pages are built on first
 * request and cached by position, so each tab keeps the same fragment and cure type for the
 * adapter's lifetime. setPageTitles supplies both the tab count and the titles, and must be called
 * before the pager reads them.
 */
package app.tab.pager

import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.calrenor.health.treatment.ui.frag.ZytSkillFrag

class SkillTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private lateinit var mPageTitles: Array<String>


    private val fragments: HashMap<Int, ZytSkillFrag> = HashMap()

    override fun getItem(position: Int): ZytSkillFrag {
        var fragment: ZytSkillFrag? = fragments[position]
        if (fragment == null) {
            // Cure types do not follow the position order: position 0 gets 1, 1 gets 4, 2 gets 3,
            // 3 gets 2 and 4 gets 5.
            when (position) {
                0 -> {
                    fragment = ZytSkillFrag.create()
                    fragment.setCureType(1)
                }
                1 -> {
                    fragment = ZytSkillFrag.create()
                    fragment.setCureType(4)
                }
                2 -> {
                    fragment = ZytSkillFrag.create()
                    fragment.setCureType(3)
                }
                3 -> {
                    fragment = ZytSkillFrag.create()
                    fragment.setCureType(2)
                }
                4 -> {
                    fragment = ZytSkillFrag.create()
                    fragment.setCureType(5)
                }

                else -> null
            }
            fragments[position] = fragment!!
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
