/*
 * Shows a vertical list of operate steps. The adapter is created with the fragment and attached to
 * the recycler in initView, and setData loads a new list into that adapter. Because the adapter
 * already exists before initView runs, setData can be called earlier without failing, and the rows
 * appear once the recycler is bound.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytOperateStep
import com.calrenor.health.treatment.ui.adapter.ZytCureMethodAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag

class ZytCureMethodFrag : ZytBaseFrag() {

    private lateinit var cureRecycler: RecyclerView

    private val zytCureMethodAdapter = ZytCureMethodAdapter()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?) =
        inflater.inflate(R.layout.layout_cure_location_frag, container)

    override fun initView() {
        cureRecycler = findView(R.id.id_cure_recycler) as RecyclerView
        cureRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        cureRecycler.adapter = zytCureMethodAdapter
    }

    override fun onClick(v: View?) {}

    override fun initData() {
    }

    fun setData(data: List<ZytOperateStep>) {
        // setNewData replaces the adapter's rows with this list, and the notify call then redraws
        // every visible row.
        zytCureMethodAdapter.setNewData(data)
        zytCureMethodAdapter.notifyDataSetChanged()
    }

}
