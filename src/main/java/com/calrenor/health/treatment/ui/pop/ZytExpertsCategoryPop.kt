/*
 * Shows a popup list of expert categories from which a single one can be picked. setView marks the
 * item whose id matches mCategoryId and binds the list to the adapter. A tap on an unchecked item
 * clears every check, marks that item, passes its name and id to the listener and dismisses. A tap
 * on the item that is already checked only dismisses. Each dismissal reports onPopDismiss, and
 * setView must run after getView.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytTeacherCategory

class ZytExpertsCategoryPop(var mActivity: Activity, var mDataList: ArrayList<ZytTeacherCategory>, var mCategoryId: String) : ZytBasePop(mActivity) {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mBottomView: View
    private lateinit var mAdapter: ZytExpertsCategoryAdapter
    private var listener: OnCategoryCheckedListener? = null

    override fun getView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_experts_category_pop, null)
        mRecyclerView = view.findViewById(R.id.rv_experts_category)
        mBottomView = view.findViewById(R.id.id_bottom)
        mBottomView.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.id_bottom)
            dismiss()
    }

    fun setOnCategoryCheckedListener(listener: OnCategoryCheckedListener) {
        this.listener = listener
    }

    fun setView() {
        val size = mDataList.size
        for (i in 0 until size) {
            // Only the first match is checked, and a null or empty id leaves every item as it was.
            if (!mCategoryId.isNullOrEmpty() && mCategoryId == mDataList[i].categoryId) {
                mDataList[i].isChecked = true
                break
            }
        }

        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = ZytExpertsCategoryAdapter()
        mAdapter.setNewData(mDataList)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val category = mDataList[i]
            if (!category.isChecked) {
                // Clearing every item before marking the tapped one leaves exactly one category
                // checked after the tap.
                for (j in 0 until mDataList.size) {
                    mDataList[j].isChecked = false
                }
                category.isChecked = true
                mAdapter.notifyDataSetChanged()
                listener?.onChecked(category.categoryName, category.categoryId)
            }
            dismiss()
        }
        // Item taps and the bottom view both end in dismiss, so either way the listener hears
        // onPopDismiss.
        mPopWindow.setOnDismissListener {
            listener?.onPopDismiss()
        }
    }

    interface OnCategoryCheckedListener {
        fun onChecked(categoryName: String?, categoryId: String?)

        fun onPopDismiss()
    }

    class ZytExpertsCategoryAdapter : BaseQuickAdapter<ZytTeacherCategory, BaseViewHolder>(R.layout.layout_experts_category_pop_item) {

        override fun convert(helper: BaseViewHolder, item: ZytTeacherCategory?) {
            val mTvCategoryName: TextView = helper.getView(R.id.tv_category_name)
            val categoryName = item!!.categoryName
            if (categoryName != null)
                mTvCategoryName.text = categoryName
            val checked = item.isChecked
            // The check icon and the text's selected state both follow isChecked, so the checked
            // row is marked in both ways.
            helper.setGone(R.id.iv_check, checked)
            mTvCategoryName.isSelected = checked
        }
    }
}
