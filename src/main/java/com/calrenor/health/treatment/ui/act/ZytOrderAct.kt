/*
 * Hosts ZytOrderView under a title bar that shows the order title with its right button hidden.
 * The view opens on the page index passed in the currentItem extra.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytOrderView
import com.calrenor.health.treatment.util.ZytRes

class ZytOrderAct : ZytBaseAct() {

    private lateinit var mOrderView: ZytOrderView

    init {
        setHasTitlebar(true)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_my_order))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun initView() {
        mOrderView = findViewById(R.id.id_order_view)
        // A caller that omits currentItem gets index 0; the index is set before initAdapter builds
        // the view's adapter.
        mOrderView.setCurrentItem(intent.getIntExtra("currentItem", 0))
        mOrderView.initAdapter(supportFragmentManager)
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_order_act)
    }

    override fun click(v: View): Boolean {
        return false
    }
}
