/*
 * Shows recommendations linked to one commodity: other commodities in a two-column grid and
 * courses in a horizontal strip. initView binds both lists, their adapters and their click
 * handlers. A caller then passes a commodity id to setCommodityId, which requests related items
 * through ZytApi, and mApiResp fills both adapters from the reply. setCommodityId has to be called
 * after initView, because the reply handler reads lateinit adapters and views that are set there.
 */
package com.calrenor.health.treatment.ui.frag

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytMallRecommend
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.act.ZytMallDetailsAct
import com.calrenor.health.treatment.ui.adapter.ZytClassAdapter
import com.calrenor.health.treatment.ui.adapter.ZytCurriculumAdapter
import com.calrenor.health.treatment.ui.adapter.ZytMallAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.util.ZytHelper

class ZytMallRecommendFrag : ZytBaseFrag() {
    private lateinit var classRecommendRecycler : RecyclerView
    private lateinit var mallRecommendRecycler : RecyclerView
    private lateinit var llyt_recomm_layout : LinearLayout
    private lateinit var zytMallAdapter : ZytMallAdapter
    private lateinit var zytClassAdapter : ZytClassAdapter
    private lateinit var zytCurriculumAdapter : ZytCurriculumAdapter
    /**
     * This is the list instance given to ZytClassAdapter in initView; the reply handler refills it
     * in place and then notifies that adapter.
     */
    private var courseList: ArrayList<ZytExcellentCourse> = ArrayList()

    companion object {
        fun create(): ZytMallRecommendFrag {
            return ZytMallRecommendFrag()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_mall_recommend_frag, container)
    }

    override fun initView() {
        classRecommendRecycler = findView<RecyclerView>(R.id.id_class_recommend_recycler)
        mallRecommendRecycler = findView<RecyclerView>(R.id.id_mall_recommend_recycler)
        llyt_recomm_layout = findView<LinearLayout>(R.id.llyt_recomm_layout)

        // Commodities go two per row, while courses scroll sideways in one row.
        mallRecommendRecycler.layoutManager = GridLayoutManager(activity, 2)
        zytMallAdapter = ZytMallAdapter()
        mallRecommendRecycler.adapter = zytMallAdapter

        classRecommendRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        zytClassAdapter = ZytClassAdapter(courseList)
        classRecommendRecycler.adapter = zytClassAdapter

        // Tapping a child view of a commodity opens its details under the key commodityId and
        // finishes the host activity, so back does not return here.
        zytMallAdapter.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as ZytMall
            val bundle = Bundle()
            bundle.putString("commodityId", entity.id)
            val intent = Intent(requireActivity(), ZytMallDetailsAct::class.java)
            intent.putExtras(bundle)
            requireActivity().startActivity(intent)
            requireActivity().finish()
        }

        // A course tap passes its id and picture under course_id and course_img, and the host
        // activity stays open.
        zytClassAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as ZytExcellentCourse
            val bundle = Bundle()
            bundle.putString("course_id", entity.classId)
            bundle.putString("course_img", entity.classPicture)
            val intent = Intent(requireActivity(), ZytCourseDetailAct::class.java)
            intent.putExtras(bundle)
            requireActivity().startActivity(intent)
        }
    }

    /**
     * This only issues the request, and mApiResp handles the reply; calling it again makes the
     * next reply overwrite both lists.
     */
    fun setCommodityId(commodityId: String) {
        ZytApi.getRelaterCommodity(commodityId, mApiResp)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }

    private val mApiResp = object : IZytApiResp<ZytMallRecommend> {
        override fun success(data: ZytMallRecommend) {
            // The commodity list is replaced as a whole rather than appended to.
            zytMallAdapter.setNewData(data.commodityList)
            zytMallAdapter.notifyDataSetChanged()

            courseList.clear()
            courseList.addAll(data.classList)
            // With an empty classList the section layout becomes GONE and the recycler only
            // INVISIBLE; with one or more courses both are shown.
            if (courseList.size > 0 ) {
                llyt_recomm_layout.visibility = View.VISIBLE
                classRecommendRecycler.visibility = View.VISIBLE
            } else {
                llyt_recomm_layout.visibility = View.GONE
                classRecommendRecycler.visibility = View.INVISIBLE
            }
            zytClassAdapter.notifyDataSetChanged()
        }

        // The empty and fail paths only toast, so both lists keep their previous contents.
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {

        }
    }
}
