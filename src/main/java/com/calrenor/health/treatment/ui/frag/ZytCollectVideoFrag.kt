/*
 * Shows the user's collected training videos in a deletable list, loaded once through
 * ZytApi.getCollectionVideo and opening the course detail screen when an item is tapped. initData
 * sends the request only while firstStart is true, and a failure resets the flag so a later
 * initData retries. The mApiResp callbacks switch the page helper among empty, error and content
 * views.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle

import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.adapter.ZytCollectionVideoAdapter
import com.calrenor.health.treatment.util.ZytHelper

/**
 * 收藏 - 视频
 */
class ZytCollectVideoFrag : ZytDeleteFrag<ZytSkillTrainClassItem>() {

    val mApiResp: IZytApiResp<ZytPageData<ZytSkillTrainClassItem>> = object :
        IZytApiResp<ZytPageData<ZytSkillTrainClassItem>> {
        override fun empty(msg: String) {
            mPageHelper.showEmptyView()
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            firstStart = true
            mPageHelper.showErrorView()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun success(data: ZytPageData<ZytSkillTrainClassItem>) {
            mPageHelper.showContentView()
            // The received list is kept in the list field so the click handler can resolve
            // positions; the cast below throws ClassCastException if it is not an ArrayList.
            list = data.list
            setData(list as ArrayList<ZytSkillTrainClassItem>)
        }

        override fun onFinally() {}
    }

    private lateinit var list: List<ZytSkillTrainClassItem>

    private var zytCollectionVideoAdapter = ZytCollectionVideoAdapter()
    init {
        setHasPageHelper(true)
    }

    override fun initData() {
        mRecyclerView.adapter = zytCollectionVideoAdapter
        if (firstStart) {
            firstStart = false
            mPageHelper.showLoadingView()
            ZytApi.getCollectionVideo(mApiResp)
        }
        setAdapter(zytCollectionVideoAdapter)

        zytCollectionVideoAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Reads classId from the list saved in success, not from adapter.data, and passes it
            // under the course_id key.
            bundle.putString("course_id", list[position].classId)
            activity?.let { ZytUIHelper.start(it, ZytCourseDetailAct::class.java, bundle) }
        }
    }

}
