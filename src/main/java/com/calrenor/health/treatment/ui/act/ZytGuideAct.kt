/*
 * Shows a swipeable guide made of three full-page images. initView finds the pager. loadData then
 * gives it an adapter helper that supplies the image list, the item layout and a ZytGuideHolder
 * for each page. setStatusBar makes the status bar translucent on newer systems.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Build
import android.os.Bundle
import android.view.View

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.holder.ZytGuideHolder
import com.calrenor.health.treatment.ui.view.pager.ZytAdapterHelper
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.calrenor.health.treatment.util.StatusBarUtil

class ZytGuideAct : ZytBaseAct() {
    init {
        setHasTitlebar(false)
    }

    private lateinit var mPagerView: ZytPagerView

    override fun initView() {
        mPagerView = findViewById(R.id.id_guide_pager_view)
    }

    override fun loadData() {
        // Drawable resource ids, one for each page, in display order.
        val data = mutableListOf<Int>()
        data.add(R.drawable.pic_welcome_1)
        data.add(R.drawable.pic_welcome_2)
        data.add(R.drawable.pic_welcome_3)
        // The pager inflates layout_guide_item for each entry in data and binds it through the
        // holder that createHolder returns.
        mPagerView.setPages(object : ZytAdapterHelper<Int> {
            override fun getItemLayoutId(): Int =
                R.layout.layout_guide_item

            override fun getData(): MutableList<Int> =data

            override fun createHolder(itemView: View): ZytPageHoler<Int> {
                return ZytGuideHolder(
                    itemView
                )
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_guide_act)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Applies only above KitKat; earlier versions keep the base status bar settings.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //设置状态栏半透明
            StatusBarUtil.setTranslucent(this)
            //设置状态栏深色浅色字体和图标
            StatusBarUtil.StatusBarLightMode(this, false)
        }
    }
}
