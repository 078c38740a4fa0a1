/*
 * Tab pager for skill training that fetches the training data once its adapter is installed and
 * hands it to pages on demand. initAdapter sets a TrainTabAdapter and requests the data. The
 * response stores it and asks the adapter to update the current page, and each later page
 * selection does the same for the new page. Pages read banners and courses back through the
 * IUpdateSkillTrain methods, which depend on the stored data.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.tab.pager.TrainTabAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkillTrain
import com.calrenor.health.treatment.entity.ZytSkillTrainBanner
import com.calrenor.health.treatment.entity.ZytSkillTrainClass
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytTabView
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes

/**
 * 技能训练 ViewPager 控制器
 */
class ZytSkillTrainView : ZytTabView, IUpdateSkillTrain {
    private var skillTrainData: ZytSkillTrain? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
        setTabSize(11f, 13f)
    }

    override fun getBanners(): MutableList<ZytSkillTrainBanner> {
        // Throws NullPointerException if called before the training data has arrived.
        return skillTrainData!!.bannerList
    }

    override fun getCourses(classType: Int): List<ZytSkillTrainClassItem> {
        // Copies the class list and picks the entry at index classType, so classType must be a
        // valid index or the lookup throws.
        return mutableListOf<ZytSkillTrainClass>().apply {
            addAll(skillTrainData!!.classDataList)
        }[classType].classList
    }

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.skill_train_tab_titles)
    }


    private val mTabNormalColor = resources.getColor(R.color.colorFont_2)
    private val mTabSelectColor = resources.getColor(R.color.colorFont_1)


    private fun initView() {
        setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
    }

    /**
     * With no titles, no adapter is set and no data is requested. Data is loaded only after the
     * adapter is set, because the response casts the pager adapter to TrainTabAdapter.
     */
    fun initAdapter(fm: FragmentManager) {
        val titles = getTabTitles()

        if (titles.isNullOrEmpty()) {
            return
        }

        val adapter = TrainTabAdapter(fm)
        adapter.setPageTitles(getTabTitles())
        mViewpager.adapter = adapter
        // Page 0 is set before setVPager adds the listener, so no selection callback fires for it;
        // page 0 gets its data from the response handler instead.
        mViewpager.currentItem = 0
        adapter.notifyDataSetChanged()
        setVPager()

        loadData()
    }

    private fun loadData() {
        ZytApi.getSkillTrain(mApiResp)
    }

    private fun setVPager() {
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Each selection pushes the stored data to the newly selected page, passing this
                // view as the data source.
                swichTab(position)
                (mViewpager?.adapter as TrainTabAdapter).updateTrainData(position, this@ZytSkillTrainView)
            }

        })
    }

    private val mApiResp = object : IZytApiResp<ZytSkillTrain> {
        override fun success(data: ZytSkillTrain) {
            // The data is stored before the adapter is told to update, so pages reading through
            // getBanners and getCourses see it.
            skillTrainData = data
            (mViewpager?.adapter as TrainTabAdapter).updateTrainData(mViewpager!!.currentItem, this@ZytSkillTrainView)
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            // A throwable with no message shows the text null.
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {
        }

    }

}
