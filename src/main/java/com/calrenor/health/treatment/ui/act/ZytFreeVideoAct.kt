/*
 * Lists the videos the current user has watched for free and opens a detail screen for the tapped
 * item, chosen by the item's type. initView binds the adapter to mDataList, the same list object
 * the request callback later refills. loadData asks ZytApi for the list and switches the page
 * helper between loading, empty, error and content views. The page helper is switched on in the
 * init block while the object is being constructed, before any lifecycle callback runs.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytFreeVideoEntity
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytFreeVideoAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView

class ZytFreeVideoAct : ZytBaseAct() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ZytFreeVideoAdapter
    /**
     * This list is the one given to setNewData, so success only needs to clear it, refill it and
     * call notifyDataSetChanged. The click handler also indexes into it by adapter position.
     */
    private var mDataList = ArrayList<ZytFreeVideoEntity>()

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("免费视频")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_free_video_act)
    }

    override fun initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ZytFreeVideoAdapter()
        val mEmptyView = ZytEmptyView(this)
        // Shown by the adapter whenever mDataList is empty.
        mEmptyView.setTipsText("每名绑定手机号新用户可免费观看10条视频，您还没有观看过视频，赶紧去看看吧！")
        mAdapter.emptyView = mEmptyView
        mAdapter.setNewData(mDataList)
        mRecyclerView.adapter = mAdapter
        // Each type value picks a target screen and the bundle key for objectId. Types "1" to "4"
        // also pass adultFlag, and any type not listed does nothing.
        mAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, _: View, i: Int ->
                    val mDataListObj = mDataList[i]
                    val bundle = Bundle()
                    when (mDataListObj.type) {
                        "1", "2" -> {
                            bundle.putString("diseaseId", mDataListObj.objectId)
                            bundle.putString(
                                    "adultFlag",
                                    if (mDataListObj.type != "2") mDataListObj.type else "0"
                            )
                            ZytUIHelper.start(
                                    this,
                                    ZytDiseaseDetailDetailAct::class.java,
                                    bundle
                            )
                        }
                        "3", "4" -> {
                            bundle.putString("pointId", mDataListObj.objectId)
                            bundle.putString(
                                    "adultFlag",
                                    if (mDataListObj.type == "3") "1" else "0"
                            )
                            ZytUIHelper.start(
                                    this,
                                    ZytPointDetailAct::class.java,
                                    bundle
                            )
                        }
                        "5" -> {//顶层 修身养生视频
                            bundle.putString("keepFitLifeId", mDataListObj.objectId)
                            ZytUIHelper.start(
                                    this,
                                    ZytKeepDetailAct::class.java,
                                    bundle
                            )
                        }
                        "6" -> {//反射区视频
                            bundle.putString("reflectingId", mDataListObj.objectId)
                            ZytUIHelper.start(
                                    this,
                                    ZytReflecDetailAct::class.java,
                                    bundle
                            )
                        }
                        "7" -> {//初级技巧详情
                            bundle.putString("skill_id", mDataListObj.objectId)
                            ZytUIHelper.start(
                                    this,
                                    ZytPrimarySkillDetailAct::class.java,
                                    bundle
                            )
                        }
                    }
                }
    }

    init {
        // The page helper is enabled at construction, so mPageHelper is usable by the time
        // loadData runs.
        setHasPageHelper(true)
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun loadData() {
        getUserFreeWatchList()
        mPageHelper.showLoadingView()
    }

    private fun getUserFreeWatchList() {
        // Both !! operators throw if there is no logged-in user or the user has no userId.
        val userId = ZytUserHelper.getUser()!!.userId
        ZytApi.getUserFreeWatchList(userId!!,
                object : IZytApiResp<ArrayList<ZytFreeVideoEntity>> {
                    override fun empty(msg: String) {
                        mPageHelper.showEmptyView()
                    }

                    override fun fail(t: Throwable) {
                        mPageHelper.showErrorView()
                    }

                    override fun success(data: ArrayList<ZytFreeVideoEntity>) {
                        // The content view is shown even when data is empty. In that case the
                        // previous items stay in the list, and if the list is empty the adapter's
                        // empty view appears.
                        mPageHelper.showContentView()
                        if (data.isNotEmpty()){
                            mDataList.clear()
                            mDataList.addAll(data)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinally() {

                    }

                }
        )
    }
}
