/*
 * Shows the user's collected items in a list built on ZytDeleteFrag and opens a matching detail
 * screen when an item child is tapped. initData attaches the adapter and, only on first start,
 * requests the collection through mApiResp. The success callback stores the page's rows in `list`
 * and passes them to setData. The fail callback sets firstStart back to true, so the next initData
 * call requests again. The click handler reads `list` by adapter position, so it depends on
 * success having run first.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytCollectionXyz
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.act.ZytDiseaseDetailDetailAct
import com.calrenor.health.treatment.ui.act.ZytKeepDetailAct
import com.calrenor.health.treatment.ui.act.ZytPointDetailAct
import com.calrenor.health.treatment.ui.act.ZytPrimarySkillDetailAct
import com.calrenor.health.treatment.ui.act.ZytReflecDetailAct
import com.calrenor.health.treatment.ui.adapter.ZytCollectXyzAdapter
import com.calrenor.health.treatment.util.ZytHelper

/**
 * 收藏
 */
class ZytCollectXyzFrag : ZytDeleteFrag<ZytCollectionXyz>() {
    private val zytCollectXyzAdapter =ZytCollectXyzAdapter()
    /**
     * Set only in mApiResp.success; the click listener indexes it by adapter position, so it must
     * hold the same rows the adapter shows.
     */
    private lateinit var list:List<ZytCollectionXyz>

    init {
        // Turns on mPageHelper, which the request callbacks use to switch between the loading,
        // content, empty and error views.
        setHasPageHelper(true)
    }

    override fun initData() {
        mRecyclerView.adapter=zytCollectXyzAdapter
        // Sends the request only once: success and empty leave firstStart false, while fail sets
        // it back to true so a later initData retries.
        if(firstStart){
            firstStart=false
            mPageHelper.showLoadingView()
            ZytApi.getCollectionXyz(mApiResp)
        }
        setAdapter(zytCollectXyzAdapter)
        zytCollectXyzAdapter.setOnItemChildClickListener { _, _, position ->
            run {
                val bundle = Bundle()
                // The item's type string picks the detail screen; for "1" and "2" the type itself
                // is passed on as adultFlag, and any type outside "1" to "8" does nothing.
                when (list[position].type) {
                    "1", "2" -> {
                        bundle.putString("diseaseId", list[position].objectId)
                        bundle.putString("adultFlag", list[position].type)
                        // If the fragment has no activity at tap time, let is skipped and no
                        // screen opens.
                        activity?.let { ZytUIHelper.start(it, ZytDiseaseDetailDetailAct::class.java, bundle) }
                    }
                    "3", "4" -> {
                        // type "3" opens the point detail with adultFlag "1", "4" with "0"
                        val tmpFlag=if (list[position].type=="3"){
                            "1"
                        }else{
                            "0"
                        }
                        bundle.putString("pointId", list[position].objectId)
                        bundle.putString("adultFlag", tmpFlag)
                        activity?.let { ZytUIHelper.start(it, ZytPointDetailAct::class.java, bundle) }
                    }
                    "5" -> {
                        bundle.putString("keepFitLifeId", list[position].objectId)
                        activity?.let { ZytUIHelper.start(it, ZytKeepDetailAct::class.java, bundle) }
                    }
                    "6" -> {
                        bundle.putString("reflectingId", list[position].objectId)
                        activity?.let { ZytUIHelper.start(it, ZytReflecDetailAct::class.java, bundle) }
                    }
                    "7" -> {
                        bundle.putString("skill_id", list[position].objectId)
                        activity?.let { ZytUIHelper.start(it, ZytPrimarySkillDetailAct::class.java, bundle)
                        }
                    }
                    "8" -> {
                        bundle.putString("course_id", list[position].objectId)
                        activity?.let { ZytUIHelper.start(it, ZytCourseDetailAct::class.java, bundle) }
                    }
                }
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    val mApiResp = object : IZytApiResp<ZytPageData<ZytCollectionXyz>> {
        override fun success(data: ZytPageData<ZytCollectionXyz>) {
            mPageHelper.showContentView()
            list=data.list
            setData(list as ArrayList<ZytCollectionXyz>)
        }

        override fun empty(msg: String) {
            // The empty view is shown and the server's message is toasted; `list` stays unassigned
            // in this case.
            mPageHelper.showEmptyView()
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            // Re-arms the first-start guard so that re-entering initData sends the request again
            // after a failure.
            firstStart=true
            mPageHelper.showErrorView()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {}
    }
}
