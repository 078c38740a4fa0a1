/*
 * Shows a vertical list of common questions fetched from the server. initView gives the recycler a
 * vertical LinearLayoutManager. loadData then creates the adapter, attaches it and calls
 * ZytApi.getQuestion, so it relies on initView having already set qqRecycler. The response object
 * passes the list to the adapter on success and shows a short toast on an empty result or a
 * failure.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytQuestion
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytQuestionAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes

/**
 * 常见问题
 */
class ZytQuestionAct : ZytBaseAct() {

    private lateinit var qqRecycler: RecyclerView
    private lateinit var zytQuestionAdapter: ZytQuestionAdapter

    private val mApiResp = object : IZytApiResp<List<ZytQuestion>> {

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun success(data: List<ZytQuestion>) {
            zytQuestionAdapter.setNewData(data)
            zytQuestionAdapter.notifyDataSetChanged()
        }

        override fun fail(t: Throwable) {
            // A null message gives the text "null" through Kotlin's nullable toString instead of
            // throwing.
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {}
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun initView() {
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        qqRecycler = findViewById(R.id.id_question_recycler)
        qqRecycler.layoutManager = manager
    }

    override fun loadData() {
        // The adapter is assigned before the request starts, so the lateinit field is set by the
        // time the success callback uses it.
        zytQuestionAdapter = ZytQuestionAdapter()
        qqRecycler.adapter = zytQuestionAdapter
        ZytApi.getQuestion(mApiResp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_question_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_zyt_issue))
        // INVISIBLE hides the right title-bar item but keeps the space it takes in the layout.
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }
}
