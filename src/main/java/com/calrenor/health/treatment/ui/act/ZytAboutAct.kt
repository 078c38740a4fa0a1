/*
 * Shows the about screen. onCreate sets the layout, initView binds three text views, and loadData
 * fills the content view with the text fetched by ZytApi.getAbout.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct

/**
 * 关于我们
 */
class ZytAboutAct : ZytBaseAct() {

    private lateinit var mWebsite: TextView
    private lateinit var mContactPhone: TextView
    private lateinit var mContent: TextView

    override fun click(v: View): Boolean {
        return false
    }

    override fun initView() {
        mWebsite = findViewById(R.id.id_about_act_website)
        mContactPhone = findViewById(R.id.id_about_act_contact_phone)
        mContent = findViewById(R.id.id_about_act_content)
    }

    /**
     * success writes to the lateinit mContent, so it relies on initView having run first. Empty
     * and failed replies leave the content as laid out and show no message.
     */
    override fun loadData() {
        ZytApi.getAbout(object : IZytApiResp<String> {
            override fun success(data: String) {
                mContent.text = data
            }

            override fun empty(msg: String) {
            }

            override fun fail(t: Throwable) {
            }

            override fun onFinally() {
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setView(R.layout.layout_about_act)
    }

    override fun setTitlebar() {
        getTitlebar().setCenterTitle("关于我们")
        getTitlebar().setRightVisibility(4)
    }
}
