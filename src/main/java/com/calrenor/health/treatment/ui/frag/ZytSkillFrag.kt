/*
 * Shows a list of five fixed skill types and, next to it, a list of courses for the selected type,
 * and opens a detail screen when a course is tapped. Selecting a type updates dataType, clears the
 * shown courses and asks ZytApi for the new type's courses. Requests also come from initData and
 * setCureType, always with the current cureType and dataType. All replies go to the one mApiResp,
 * which writes into mSkillList and mSkillAdapter, so initView must have run before any reply
 * arrives.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytSkill
import com.calrenor.health.treatment.entity.ZytSkillType
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytDiseaseDetailDetailAct
import com.calrenor.health.treatment.ui.act.ZytKeepDetailAct
import com.calrenor.health.treatment.ui.act.ZytPrimarySkillDetailAct
import com.calrenor.health.treatment.ui.adapter.ZytSkillAdapter
import com.calrenor.health.treatment.ui.adapter.ZytSkillTypeAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.util.ZytLog

class ZytSkillFrag : ZytBaseFrag() {
    /**
     * Sent with every course request; only setCureType changes it.
     */
    private var cureType = 1
    /**
     * typeId of the selected type; "1" matches the entry getDataTypeList marks selected and
     * curPosition 0.
     */
    private var dataType = "1"
    private lateinit var mSkillTypeAdater: ZytSkillTypeAdapter
    private lateinit var mSkillTypeRView: RecyclerView
    private lateinit var mSkillRView: RecyclerView
    private lateinit var mSkillAdapter: ZytSkillAdapter
    private lateinit var mSkillList: ArrayList<ZytSkill>
    /**
     * Index in mTypeList of the selected type, kept in step with the isSelected flags so only one
     * entry is highlighted.
     */
    private var curPosition = 0
    private lateinit var mTypeList: ArrayList<ZytSkillType>

    companion object {
        fun create(): ZytSkillFrag {
            return ZytSkillFrag()
        }
    }

    /**
     * The ids "1" to "5" are the same values the course click handler matches on item.dataType, so
     * each type here maps to one detail screen there.
     */
    private fun getDataTypeList(): ArrayList<ZytSkillType> {
        var list: ArrayList<ZytSkillType> = ArrayList()
        list.add(ZytSkillType("1", "入门手法", true))
        list.add(ZytSkillType("2", "成人疾病", false))
        list.add(ZytSkillType("3", "儿童疾病", false))
        list.add(ZytSkillType("4", "成人保健", false))
        list.add(ZytSkillType("5", "儿童保健", false))
        return list
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_skill_frag, container)
    }

    override fun initData() {
        // First load: the courses of type "1" for the current cureType.
        ZytApi.getSkillCourse(cureType, dataType, mApiResp)
    }

    override fun initView() {
        mSkillTypeRView = findView(R.id.id_skill_frag_skill_type_rview)
        mSkillTypeRView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mSkillTypeAdater = ZytSkillTypeAdapter()
        mTypeList = getDataTypeList()
        mSkillTypeAdater.setNewData(mTypeList)
        mSkillTypeRView.adapter = mSkillTypeAdater
        mSkillRView = findView(R.id.id_skill_frag_skill_rview)
        mSkillRView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mSkillAdapter = ZytSkillAdapter()
        // Later updates clear and refill this same list and then call notifyDataSetChanged,
        // instead of giving the adapter a new list.
        mSkillList = ArrayList<ZytSkill>()
        mSkillAdapter.setNewData(mSkillList)
        mSkillRView.adapter = mSkillAdapter
        mSkillTypeAdater.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Tapping the type already selected does nothing, so it sends no second request.
                // Example: curPosition 0, tap 2 gives dataType "3", entry 2 selected, entry 0
                // cleared, curPosition 2.
                if(curPosition != position){
                    dataType = mTypeList[position].typeId
                    mTypeList[position].isSelected = true
                    mTypeList[curPosition].isSelected = false
                    mSkillTypeAdater.notifyDataSetChanged()
                    curPosition = position

                    // The old type's courses go before the new request, so they don't show while
                    // it is on its way.
                    mSkillList.clear()
                    mSkillAdapter.notifyDataSetChanged()
                    ZytApi.getSkillCourse(cureType, dataType, mApiResp)
                }
            }
        })
        mSkillAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                var bundle = Bundle()
                // position indexes mSkillList, the list the adapter shows.
                var item = mSkillList[position]
                // Types "2" and "3" open the same disease screen and differ only in adultFlag "1"
                // or "0"; any other dataType opens nothing.
                when(item.dataType){
                    "1" ->{
                        // 入门手法
                        bundle.putString("skill_id", item.id)
                        ZytUIHelper.start(requireContext(), ZytPrimarySkillDetailAct::class.java, bundle)
                    }
                    "2" ->{
                        // 疾病调理 - 成人疾病
                        bundle.putString("diseaseId", item.id)
                        bundle.putString("adultFlag", "1")
                        ZytUIHelper.start(requireContext(), ZytDiseaseDetailDetailAct::class.java, bundle)
                    }
                    "3" ->{
                        // 疾病调理 - 儿童疾病
                        bundle.putString("diseaseId", item.id)
                        bundle.putString("adultFlag", "0")
                        ZytUIHelper.start(requireContext(), ZytDiseaseDetailDetailAct::class.java, bundle)
                    }
                    "4", "5" ->{
                        // 保健 - 成人保健 - 儿童保健
                        bundle.putString("keepFitLifeId", item.id)
                        ZytUIHelper.start(requireContext(), ZytKeepDetailAct::class.java, bundle)
                    }
                }
            }
        })
    }

    /**
     * Shared by all three request sites, so it handles replies for whichever type or cureType was
     * last asked for.
     */
    private val mApiResp = object : IZytApiResp<List<ZytSkill>>{
        override fun success(data: List<ZytSkill>) {
            // A reply for a type other than the selected one is from an earlier request.
            if (data.isNotEmpty() && data[0].dataType != dataType) {
                return
            }
            // Each reply is the whole list of the type: setCureType and initData both ask for it,
            // so it replaces what the adapter holds.
            mSkillList.clear()
            mSkillList.addAll(data)
            mSkillAdapter.notifyDataSetChanged()
        }

        // With no courses for the type, the previous type's list must not stay on screen.
        override fun empty(msg: String) {
            mSkillList.clear()
            mSkillAdapter.notifyDataSetChanged()
        }

        override fun fail(t: Throwable) {
        }

        override fun onFinally() {
        }
    }

    /**
     * dataType is kept, so the current type's courses reload for the new cureType.
     */
    fun setCureType(cureType: Int){
        this.cureType = cureType
        ZytLog.d("ZytSkillFrag", cureType.toString())
        ZytLog.d("ZytSkillFrag", this.toString())
        ZytApi.getSkillCourse(cureType, dataType, mApiResp)
    }

    override fun onClick(v: View?) {
    }
}
