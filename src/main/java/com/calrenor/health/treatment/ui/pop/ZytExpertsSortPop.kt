/*
 * Shows a popup list of three sort orders from ZytConst.ZytSortType and lets the user pick one.
 * setView builds mDataList with getDefData, marking the entry whose sortValue equals the
 * constructor's mSortType. It then binds the list to an adapter whose item taps keep at most one
 * entry checked. Picking a new entry reports its name and type to the listener and closes the
 * popup. The bottom area also closes it, and any dismissal of the window reaches onPopDismiss when
 * a listener is set.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytConst
import com.calrenor.health.treatment.entity.ZytExpertsSort

class ZytExpertsSortPop(
    var mActivity: Activity,
    var mSortType: String
) : ZytBasePop(mActivity) {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ZytExpertsSortAdapter
    private lateinit var mBottomView: View
    private var mDataList: ArrayList<ZytExpertsSort> = ArrayList<ZytExpertsSort>()

    /**
     * Entries come in the fixed order comprehensive, score, service; an mSortType equal to none of
     * their sortValue leaves all three unchecked.
     */
    private fun getDefData(mSortType: String) {
        mDataList.clear()
        var data: ZytExpertsSort? = null
        var type: ZytConst.ZytSortType = ZytConst.ZytSortType.COMPREHENSIVE
        if (type.sortValue == mSortType) data = ZytExpertsSort(
            type.sortName, type.sortValue, true
        )
        else data = ZytExpertsSort(type.sortName, type.sortValue, false)

        mDataList.add(data)

        type = ZytConst.ZytSortType.SCORE
        if (type.sortValue == mSortType) data = ZytExpertsSort(
            type.sortName, type.sortValue, true
        )
        else data = ZytExpertsSort(type.sortName, type.sortValue, false)

        mDataList.add(data)

        type = ZytConst.ZytSortType.SERVICE
        if (type.sortValue == mSortType) data = ZytExpertsSort(
            type.sortName, type.sortValue, true
        )
        else data = ZytExpertsSort(type.sortName, type.sortValue, false)
        mDataList.add(data)

    }

    override fun getView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_experts_sort_pop, null)
        mRecyclerView = view.findViewById(R.id.rv_experts_sort)
        mBottomView = view.findViewById(R.id.id_bottom)
        // Unlike the screening popup, the bottom click listener is wired here in getView rather
        // than in setView.
        mBottomView.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        if (R.id.id_bottom == v!!.id) {
            dismiss()
        }
    }

    private var listener: OnSortCheckedListener? = null

    fun setOnSortCheckedListener(listener: OnSortCheckedListener) {
        this.listener = listener
    }

    /**
     * getDefData runs again on each call, so mDataList reflects mSortType as it is then, not
     * earlier taps.
     */
    fun setView() {
        getDefData(mSortType)
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = ZytExpertsSortAdapter()
        mAdapter.setNewData(mDataList)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val sort = mDataList[position]
                // Tapping the already checked entry skips the callback and only closes. Tapping
                // another checks it, unchecks the rest and reports it, so with SCORE checked,
                // tapping SERVICE reports SERVICE's name and type.
                if (!sort.isChecked) {
                    sort.isChecked = true
                    for (i in mDataList.indices) {
                        if (i != position) {
                            mDataList[i].isChecked = false
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    if (listener != null) {
                        listener!!.onChecked(sort.sortName, sort.sortType)
                    }
                }
                // Closes after every tap, whether or not the choice changed.
                dismiss()
            }
        })
        // Replaces any dismiss listener set earlier on this window.
        mPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                if (listener != null) {
                    listener!!.onPopDismiss()
                }
            }
        })
    }

    class ZytExpertsSortAdapter :
        BaseQuickAdapter<ZytExpertsSort, BaseViewHolder>(R.layout.layout_experts_sort_pop_item) {
        public override fun convert(helper: BaseViewHolder, item: ZytExpertsSort?) {
            val tvName = helper.getView<TextView>(R.id.tv_sort_name)
            item!!.sortName?.let {
                tvName.text = it
            }
            val isChecked = item.isChecked
            // Same visibility rule as the screening rows: the check icon shows only for the
            // checked entry.
            helper.setGone(R.id.iv_check, isChecked)
            tvName.isSelected = isChecked
        }
    }

    /**
     * onChecked fires only when the choice changes, and onPopDismiss on every close.
     */
    interface OnSortCheckedListener {
        fun onPopDismiss()
        fun onChecked(sortName: String?, sortType: String?)
    }
}
