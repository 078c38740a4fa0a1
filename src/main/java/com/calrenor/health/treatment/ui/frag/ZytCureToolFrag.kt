/*
 * Holds five tool views and shows at most one of them, chosen by a therapy label passed to
 * setData. initView binds the lateinit views, so setData must only run after initView, or the
 * first access throws.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseFrag

class ZytCureToolFrag : ZytBaseFrag() {

    private lateinit var toolMassage: View
    private lateinit var toolMoxa: View
    private lateinit var toolCup: View
    private lateinit var toolScrape: View
    private lateinit var toolShouerzu: View

    override fun createView(inflater: LayoutInflater, container: ViewGroup?) =
        inflater.inflate(R.layout.layout_cure_tool_frag, container)

    override fun initView() {

        toolMassage = findView(R.id.id_tool_massage)
        toolMoxa = findView(R.id.id_tool_moxa)
        toolCup = findView(R.id.id_tool_cup)
        toolScrape = findView(R.id.id_tool_scrape)
        toolShouerzu = findView(R.id.id_tools_shouerzu)
    }

    override fun onClick(v: View?) {}

    override fun initData() {
    }

    /**
     * All five views are hidden first, so the tool shown by an earlier call never stays visible.
     * Only an exact match with one of the five labels shows a tool. Any other text leaves every
     * tool hidden.
     */
    fun setData(data: String) {
        toolMassage.visibility = View.GONE
        toolMoxa.visibility = View.GONE
        toolCup.visibility = View.GONE
        toolScrape.visibility = View.GONE
        toolShouerzu.visibility = View.GONE
        when (data) {
            "按摩疗法" -> toolMassage.visibility = View.VISIBLE
            "艾灸疗法" -> toolMoxa.visibility = View.VISIBLE
            "拔罐疗法" -> toolCup.visibility = View.VISIBLE
            "刮痧疗法" -> toolScrape.visibility = View.VISIBLE
            "手耳足疗法" -> toolShouerzu.visibility = View.VISIBLE
        }
    }


}
