/*
 * Shows the user's collected articles in a deletable list, loading them once through
 * ZytApi.getCollectionQuestion and opening a health detail screen when an item is tapped. The
 * firstStart flag gates the request in initData, and initData clears it before sending. The
 * mApiResp callbacks switch the page helper among empty, error and content views and hand
 * successful results to setData.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle

import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytArticle
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytHealthDetailAct
import com.calrenor.health.treatment.ui.adapter.ZytCollectArticleAdapter
import com.calrenor.health.treatment.util.ZytHelper

/**
 * 收藏 - 文章
 */
class ZytCollectArticleFrag : ZytDeleteFrag<ZytArticle>() {

    /**
     * Callback for the collection request. fail sets firstStart back to true so the next initData
     * call sends the request again, while empty and success leave it false.
     */
    val mApiResp: IZytApiResp<ZytPageData<ZytArticle>> = object :
        IZytApiResp<ZytPageData<ZytArticle>> {
        override fun empty(msg: String) {
            mPageHelper.showEmptyView()
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            firstStart = true
            mPageHelper.showErrorView()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun success(data: ZytPageData<ZytArticle>) {
            mPageHelper.showContentView()
            // The cast requires data.list to be an ArrayList at runtime; any other List type
            // throws ClassCastException.
            setData(data.list as ArrayList<ZytArticle>)
        }

        override fun onFinally() {}
    }

    private var zytCollectArticleAdapter = ZytCollectArticleAdapter()
    init {
        setHasPageHelper(true)
    }

    override fun initData() {
        mRecyclerView.adapter = zytCollectArticleAdapter
        if (firstStart) {
            firstStart = false
            mPageHelper.showLoadingView()
            ZytApi.getCollectionQuestion(mApiResp)
        }
        setAdapter(zytCollectArticleAdapter)

        zytCollectArticleAdapter.setOnItemChildClickListener { adapter, view, position ->
            val zytArticle = adapter.data[position] as ZytArticle
            val bundle = Bundle()
            // Only items of type "10" start a screen, passing dataId to ZytHealthDetailAct under
            // the health_question_id key.
            when (zytArticle.type) {
                "10" -> {
                    bundle.putString("health_question_id", zytArticle.dataId)
                    activity?.let { ZytUIHelper.start(it, ZytHealthDetailAct::class.java, bundle) }
                }
                "11" -> {

                }
            }
        }
    }

}
