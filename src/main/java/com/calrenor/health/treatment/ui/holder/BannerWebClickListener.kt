/*
 * Click listener that opens ZytWebAct for a skill-training banner, passing the banner's title as
 * the toolbar title, its url as the page to load, and a right-side toolbar value of "share"
 * through a Bundle.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.os.Bundle
import android.view.View

import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytSkillTrainBanner
import com.calrenor.health.treatment.ui.act.ZytWebAct

class BannerWebClickListener(
    private val banner: ZytSkillTrainBanner,
    private val context: Context
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("title_toolbar", banner.title)
        bundle.putString("web_load_url", banner.url)
        bundle.putString("web_titlebar_right", "share")
        ZytUIHelper.start(context, ZytWebAct::class.java, bundle)
    }
}
