/*
 * Hosts a ZytSkillTrainView whose adapter is driven by this activity's fragment manager. The title
 * bar's centre is replaced with a search layout, and tapping it opens ZytSearchAct. The right side
 * is hidden, and loadData has nothing to load.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytSkillTrainView

class ZytSkillTrainAct : ZytBaseAct() {

    private lateinit var mSkillTrainView: ZytSkillTrainView

    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_toolbar_center_layout -> {
                ZytUIHelper.start(this, ZytSearchAct::class.java)
                return true
            }
        }
        return false
    }

    override fun initView() {
        mSkillTrainView = findViewById(R.id.id_skill_train_view)
        mSkillTrainView.initAdapter(supportFragmentManager)
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_act_skill_train)
    }

    override fun setTitlebar() {
        // The base setup runs first, and the calls below then override its centre and right parts.
        super.setTitlebar()
        getTitlebar().setCenterCusView(R.layout.layout_titlebar_search_skill)
        getTitlebar().setRightVisibility(View.GONE)
        getTitlebar().setLeftListener(this)
        getTitlebar().setCenterListener(this)
    }
}
