/*
 * Shows a popup list of four consultation types, coded "1" to "4", that the user can check or
 * uncheck, and reports the checked codes as one comma-separated string. setView builds the
 * starting state from the constructor's string through getDefData. It then binds the list, the
 * bottom area and the two buttons to this class's onClick. Item taps flip one entry in mDataList,
 * the state read by both the adapter and getCheckScreeningTypes. Finish sends the joined codes to
 * the listener, and any dismissal of the underlying window reaches the listener's onPopDismiss
 * when one is set.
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
import com.calrenor.health.treatment.entity.ZytExpertsScreening

class ZytExpertsScreeningPop(
    var mActivity: Activity,
    var mScreeningTypes: String
) : ZytBasePop(
    mActivity
) {
    /**
     * These views are assigned in getView, so setView and onClick depend on getView having run
     * first; reading them earlier throws because they are lateinit.
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ZytExpertsScreeningAdapter
    private lateinit var mBottomView: View
    private lateinit var btn_reset: TextView
    private lateinit var btn_finish: TextView

    /**
     * Its four entries are flipped in place, so each change must be followed by
     * notifyDataSetChanged before the rows show it.
     */
    private var mDataList: ArrayList<ZytExpertsScreening> =
        ArrayList<ZytExpertsScreening>()

    /**
     * A null or empty string checks all four entries. Otherwise all start unchecked, and each
     * comma-separated code equal to an entry's screeningType checks that entry, so "1,3" checks
     * the first and third while an unknown code such as "9" changes nothing.
     */
    private fun getDefData(mScreeningTypes: String?) {
        mDataList.clear()
        val checked: Boolean = mScreeningTypes == null || mScreeningTypes.isEmpty()
        var screening = ZytExpertsScreening("图文咨询", "1", checked)
        mDataList.add(screening)

        screening = ZytExpertsScreening("电话咨询", "2", checked)
        mDataList.add(screening)

        screening = ZytExpertsScreening("视频咨询", "3", checked)
        mDataList.add(screening)

        screening = ZytExpertsScreening("报告咨询", "4", checked)
        mDataList.add(screening)

        if (!checked) {
            // split keeps surrounding spaces, so " 2" would not match "2"; the break stops at the
            // first entry with that code, and a repeated code only sets the same flag again.
            val arr: List<String> = mScreeningTypes!!.split(",")
            for (i in arr.indices) {
                for (j in mDataList.indices) {
                    if (arr[i] == mDataList[j].screeningType) {
                        mDataList[j].isChecked = true
                        break
                    }
                }
            }
        }
    }

    override fun getView(inflater: LayoutInflater): View {
        val view: View = inflater.inflate(R.layout.layout_experts_screening_pop, null)
        mRecyclerView = view.findViewById(R.id.rv_experts_screening)
        btn_reset = view.findViewById(R.id.btn_reset)
        btn_finish = view.findViewById(R.id.btn_finish)
        mBottomView = view.findViewById(R.id.id_bottom)
        return view
    }

    override fun onClick(view: View?) {
        // A null view throws here.
        when (view!!.id) {
            R.id.id_bottom -> dismiss()
            // Reset returns to the all-checked state that an empty starting string gives.
            R.id.btn_reset -> {
                for (i in mDataList.indices) {
                    mDataList[i].isChecked = true
                }
                mAdapter.notifyDataSetChanged()
            }

            // dismiss runs before the listener receives the codes.
            R.id.btn_finish -> {
                dismiss()
                if (listener != null) {
                    listener!!.onChecked(getCheckScreeningTypes())
                }
            }
        }
    }

    private var listener: OnScreeningCheckedListener? = null

    /**
     * 获取选择的筛选标签
     */
    private fun getCheckScreeningTypes(): String {
        // Collects the checked entries in list order and joins their codes with commas only
        // between them. Checking the second and fourth gives "2,4", and checking none gives an
        // empty string, which getDefData would read back as all checked.
        val listCheck = ArrayList<ZytExpertsScreening>()
        for (j in mDataList.indices) {
            if (mDataList[j].isChecked) {
                listCheck.add(mDataList[j])
            }
        }

        val stringBuffer = StringBuffer()
        for (i in listCheck.indices) {
            stringBuffer.append(listCheck[i].screeningType)
            if (i < listCheck.size - 1) stringBuffer.append(",")
        }

        return stringBuffer.toString()

    }

    fun setOnScreeningCheckedListener(listener: OnScreeningCheckedListener) {
        this.listener = listener
    }

    /**
     * onPopDismiss follows any close of the window, while onChecked comes only from the finish
     * button with the joined codes.
     */
    interface OnScreeningCheckedListener {
        fun onPopDismiss()
        fun onChecked(screeningTypes: String?)
    }

    /**
     * Rebuilds mDataList from mScreeningTypes on every call, so earlier toggles are lost, and
     * creates a fresh adapter each time.
     */
    fun setView() {
        getDefData(mScreeningTypes)
        mBottomView.setOnClickListener(this)
        btn_reset.setOnClickListener(this)
        btn_finish.setOnClickListener(this)
        mRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        mAdapter = ZytExpertsScreeningAdapter()
        mAdapter.setNewData(mDataList)
        mRecyclerView.setAdapter(mAdapter)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A tap only flips this entry; nothing is reported until finish is pressed.
                mDataList[position].isChecked = !mDataList[position].isChecked
                mAdapter.notifyDataSetChanged()
            }

        })
        // Replaces any dismiss listener set earlier on the same window.
        mPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                if (listener != null) {
                    listener!!.onPopDismiss()
                }
            }
        })
    }

    /**
     * Uses the same row layout as the sort popup's adapter.
     */
    class ZytExpertsScreeningAdapter :
        BaseQuickAdapter<ZytExpertsScreening, BaseViewHolder>(R.layout.layout_experts_sort_pop_item) {
        public override fun convert(helper: BaseViewHolder, item: ZytExpertsScreening?) {
            val tvName: TextView = helper.getView(R.id.tv_sort_name)
            if (item!!.screeningName != null) {
                tvName.text = item.screeningName
            }
            val isChecked: Boolean = item.isChecked
            // setGone shows the check icon when the flag is true and hides it as GONE otherwise;
            // the name's selected state follows the same flag so its styling can change with it.
            helper.setGone(R.id.iv_check, isChecked)
            tvName.isSelected = isChecked
        }
    }
}
