/*
 * Lists customer-service QQ contacts fetched from the server. initView only attaches a vertical
 * layout manager. loadData creates the adapter, attaches it and then requests the contacts, so it
 * depends on initView having already assigned qqRecycler. The response handler replaces the
 * adapter's data on success and shows a short toast for empty or failed results.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytQQCustomer
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytQQAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes

/**
 * @description qq列表
 */
class ZytQQServiceAct : ZytBaseAct() {

    private lateinit var zytQQAdapter: ZytQQAdapter //适配器
    private lateinit var qqRecycler: RecyclerView //列表

    override fun click(v: View): Boolean {
        return false
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        qqRecycler = findViewById(R.id.id_qq_recycler)
        qqRecycler.layoutManager = linearLayoutManager
    }

    override fun loadData() {
        // The adapter is created here rather than in initView, so mApiResp.success must not run
        // before loadData has assigned zytQQAdapter.
        zytQQAdapter = ZytQQAdapter()
        qqRecycler.adapter = zytQQAdapter
        ZytApi.getQQCustomer(mApiResp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_qq_service_act)
    }

    /**
     * 设置标题
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_zyt_qq))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    private val mApiResp = object : IZytApiResp<List<ZytQQCustomer>> {
        override fun empty(msg: String) {
            // The server-side message for an empty result is shown to the user as is.
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            // If the throwable has no message, toString() on the null gives the text "null", and
            // that is what gets shown.
            ZytHelper.toastShort(t.message.toString())
        }

        override fun success(data: List<ZytQQCustomer>) {
            // Each success replaces the whole list instead of appending to it, so a repeated
            // request does not duplicate rows.
            zytQQAdapter.setNewData(data)
            zytQQAdapter.notifyDataSetChanged()
        }

        override fun onFinally() {
        }
    }
}
