/*
 * Click handler shared through one companion instance that opens ZytPrivacyPolicyAct via
 * ZytUIHelper.start with a bundle holding act_tag 1; ZytDialog binds it to a clickable span in its
 * privacy text.
 */
package com.calrenor.health.treatment.ui.view

import android.os.Bundle
import android.view.View
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.ui.act.ZytPrivacyPolicyAct

class PrivacyPolicyClickListener :
    View.OnClickListener {
    companion object {
        val instance: PrivacyPolicyClickListener = PrivacyPolicyClickListener()
    }

    override fun onClick(view: View?) {
        val bundle: Bundle = Bundle()
        bundle.putInt("act_tag", 1)
        ZytUIHelper.start(ZytPrivacyPolicyAct::class.java, bundle)
    }
}
