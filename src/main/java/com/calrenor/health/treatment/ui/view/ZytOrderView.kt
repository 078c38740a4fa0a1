/*
 * Sets up a tab pager of order pages whose titles come from a string array, using OrderTabAdapter.
 * The start page is chosen by setCurrentItem, which must run before initAdapter to take effect;
 * after that, each page selection calls swichTab and the adapter's updateItem.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.tab.pager.OrderTabAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytTabView
import com.calrenor.health.treatment.util.ZytRes

class ZytOrderView :ZytTabView{

    /**
     * Starting page index, 0 unless setCurrentItem is called; it is read only in initAdapter.
     */
    private var currentItem: Int = 0

    constructor(context: Context) : super(context){
        initView()
     }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs,defStyleAttr){
        initView()
    }

    private fun initView() {
        setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
    }

    private fun setVPager(){
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                swichTab(position)
                val adapter = mViewpager.adapter as OrderTabAdapter?
                adapter!!.updateItem(position)
            }

        })
    }

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.order_tab_titles)
    }

    fun initAdapter(fm: FragmentManager){
        if(getTabTitles().isEmpty()){
            return
        }
        val orderAdapter = OrderTabAdapter(fm)
        orderAdapter.setPageTitles(getTabTitles())
        mViewpager.adapter = orderAdapter
        mViewpager.currentItem = currentItem
        // The page listener is added only at the end of initAdapter, so it does not see this
        // initial selection; swichTab is called here directly to match the tab to the start page.
        swichTab(currentItem)
        orderAdapter.notifyDataSetChanged()
        setVPager()
    }

    public fun setCurrentItem(index: Int) {
        this.currentItem = index
    }

}
