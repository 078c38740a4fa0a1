/*
 * Displays a vertical list of point locations that it never loads itself. The caller pushes rows
 * in through setData, which refills the adapter.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytPointLocation
import com.calrenor.health.treatment.ui.adapter.ZytCureLocationAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag

class ZytCureLocationFrag:ZytBaseFrag() {
    private val zytCureLocationAdapter = ZytCureLocationAdapter()
    private lateinit var cureRecycler:RecyclerView
    override fun createView(inflater: LayoutInflater,container: ViewGroup?):View {
        return inflater.inflate(R.layout.layout_cure_location_frag, container)
    }

    override fun initView() {
        cureRecycler = findView(R.id.id_cure_recycler)
        cureRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        cureRecycler.adapter=zytCureLocationAdapter
    }

    /**
     * Left empty because all rows come from setData.
     */
    override fun initData() {
    }

    /**
     * The adapter exists from construction, so calling this before initView fills it, and the rows
     * appear once the recycler is attached.
     */
    fun setData(data:List<ZytPointLocation>){
        zytCureLocationAdapter.setNewData(data)
        zytCureLocationAdapter.notifyDataSetChanged()
    }
    override fun onClick(v: View?) {
    }
}
