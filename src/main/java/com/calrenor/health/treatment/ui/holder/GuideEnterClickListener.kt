/*
 * Leaves the current screen for ZytMainAct when tapped.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.ui.act.ZytMainAct

class GuideEnterClickListener(val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {

        ZytUIHelper.start(context, ZytMainAct::class.java)

        // ZytMainAct is started before the activity held in ZytApp.ins.curAct is finished; with no
        // current activity, only the start happens.
        if (ZytApp.ins.curAct != null) {
            ZytApp.ins.curAct!!.finish()
        }
    }
}
