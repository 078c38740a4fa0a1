/*
 * Backs a five-tab training pager where each position holds its own ZytTrainFrag from
 * ZytTrainFrag.create(), cached by position on the first getItem call. Unlike the sibling adapters
 * it extends FragmentPagerAdapter, which keeps each created fragment in the FragmentManager and
 * only detaches it when off screen, rather than removing it and saving its state. updateTrainData
 * forwards a refresh to a cached page, so it depends on getItem having already run for that
 * position.
 */
package app.tab.pager

import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentManager
import com.calrenor.health.treatment.ui.frag.ZytTrainFrag
import com.calrenor.health.treatment.ui.view.IUpdateSkillTrain

class TrainTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private lateinit var mPageTitles: Array<String>

    private val fragments: HashMap<Int, ZytTrainFrag> = HashMap()

    override fun getItem(position: Int): ZytTrainFrag {
        var fragment = fragments.get(position)
        if (fragment == null) {
            fragment = when (position) {
                0 -> {
                    ZytTrainFrag.create()
                }
                1 -> {
                    ZytTrainFrag.create()
                }
                2 -> {
                    ZytTrainFrag.create()
                }
                3 -> {
                    ZytTrainFrag.create()
                }
                4 -> {
                    ZytTrainFrag.create()
                }
                else -> null!!
            }
            fragments[position] = fragment
        }
        return fragment
    }


    fun updateTrainData(postion: Int, callback: IUpdateSkillTrain) {
        // A position not yet built is absent from the map, and the !! then throws a
        // NullPointerException.
        val fragment = fragments[postion]
        fragment!!.updateData(postion, callback)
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
}
