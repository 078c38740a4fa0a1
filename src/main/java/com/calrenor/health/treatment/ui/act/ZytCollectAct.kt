/*
 * Shows the collect layout, with no view setup or data loading, since both base hooks are empty.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct

class ZytCollectAct : ZytBaseAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_collect_act)
    }

    override fun initView() {
    }

    override fun loadData() {
    }
}
