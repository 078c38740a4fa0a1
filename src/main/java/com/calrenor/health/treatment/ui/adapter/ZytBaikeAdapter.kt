/*
 * Supplies rows from a list of strings through ZytBaseAdapter, inflating each row from a fixed
 * layout in createHolder. Binding only attaches a click listener that opens ZytBaikeDetailAct with
 * no bundle, so every row opens that screen the same way.
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.ui.act.ZytBaikeDetailAct
import com.calrenor.health.treatment.ui.base.ZytBaseAdapter
import com.calrenor.health.treatment.ui.holder.ZytBaikeHolder

class ZytBaikeAdapter(private val mContext: Context, private val mDataList: List<String>) : ZytBaseAdapter<String, ZytBaikeHolder>(mContext, mDataList) {

    /**
     * Created once from the constructor context and reused for each row that createHolder
     * inflates.
     */
    private val mLInflater = LayoutInflater.from(mContext)

    override fun createHolder(parent: ViewGroup, viewType: Int): ZytBaikeHolder {
        val view = mLInflater.inflate(R.layout.layout_baike_adapter_item, parent, false)
        return ZytBaikeHolder(view)
    }

    override fun updateUI(holder: ZytBaikeHolder, position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ZytUIHelper.start(mContext, ZytBaikeDetailAct::class.java)
            }
        })
    }
}
