/*
 * Shows paged question-and-answer search results for the search key passed in the fragment
 * arguments, inside a ZytSearchResultForAnswerAct host whose mPageHelper switches between loading,
 * content and error views. initView wires up the list, the click handling and a bottom-of-scroll
 * loader. initData resets to page 1 and fetches. The response callback replaces or extends the
 * shared list, advances mPageNum and sets isHasMore, which gates later scroll loads. Event-bus
 * messages for a payment with content "3" or a login with "refresh_data" reset to page 1 and fetch
 * again.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytConsultDetailAct
import com.calrenor.health.treatment.ui.act.ZytConsultPayAct
import com.calrenor.health.treatment.ui.act.ZytSearchResultForAnswerAct
import com.calrenor.health.treatment.ui.adapter.ZytSearchResultCommentAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.pop.ZytAffirmPop
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytLog
import org.greenrobot.eventbus.Subscribe

class ZytSearchResultCommentFrag : ZytBaseFrag() {
    /**
     * Host activity, assigned in initView; initData and every response callback dereference it
     * with !!, so initView must run before them.
     */
    private var mAct: ZytSearchResultForAnswerAct? = null
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Backing list handed to the adapter by reference; it is changed in place and followed by
     * notifyDataSetChanged, never replaced, so the adapter keeps showing it.
     */
    internal var mDataList: java.util.ArrayList<ZytQaRecommend> = ArrayList()
    private lateinit var mAdapter: ZytSearchResultCommentAdapter
    /**
     * Next page to request, starting at 1; each success increments it, and every fresh load sets
     * it back to 1 first.
     */
    private var mPageNum: Int = 1
    private var mPageSize: Int = 10
    /**
     * True only when the last page came back full, which is what allows the scroll loader to ask
     * for another page.
     */
    private var isHasMore: Boolean = false
    private var mSearchKey: String = ""
    /**
     * Set when a request starts and cleared in onFinally after it ends.
     */
    private var isLoading: Boolean = false

    private fun getQASearchDataForAnswer() {
        isLoading = true
        ZytApi.getQASearchDataForAnswer(mSearchKey, mPageNum, mPageSize,
                object : IZytApiResp<ZytPageData<ZytQaRecommend>> {
                    override fun success(data: ZytPageData<ZytQaRecommend>) {
                        mAct!!.mPageHelper.showContentView()
                        val list: List<ZytQaRecommend> = data.list!!
                        val size: Int = list.size
                        // Page 1 replaces the list, so a reload after payment or login does not
                        // append the same items again; later pages append.
                        if (mPageNum == 1) {
                            mDataList.clear()
                        }
                        mDataList.addAll(list)
                        // With mPageSize 10, page 1 returns 10 items, so isHasMore is true and
                        // mPageNum becomes 2; page 2 returns 4, so isHasMore is false, mPageNum
                        // becomes 3 and scrolling stops loading.
                        isHasMore = size >= mPageSize
                        mPageNum += 1
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun fail(t: Throwable) {
                        mAct!!.mPageHelper.showErrorView()
                    }

                    // An empty reply keeps the page number and isHasMore, and shows the content
                    // view so the list's empty view replaces the loading view.
                    override fun empty(msg: String) {
                        mAct!!.mPageHelper.showContentView()
                    }

                    override fun onFinally() {
                        isLoading = false
                    }
                })

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The key defaults to an empty string when the argument is absent, but requireArguments
        // throws if the fragment has no arguments at all.
        mSearchKey = requireArguments().getString("search_key", "")
        return inflater.inflate(R.layout.layout_search_result_comment_frag, container)
    }


    /**
     * Called by the event bus while this fragment is registered, which onStart does.
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_pay_success_close_or_refresh_page" -> {
                // The cast assumes this event type always carries String content and throws
                // otherwise.
                val content = even.content as String
                when (content) {
                    "3" -> {
                        ZytLog.d("ZytBaseAct", "支付成功,刷新经典问答页面")
                        mPageNum = 1
                        getQASearchDataForAnswer()
                    }
                }
            }
            "event_login_in" -> {
                val content = even.content as String
                when (content) {
                    "refresh_data" -> {
                        // Resets to page 1 so the reload replaces the list rather than appending
                        // to it.
                        mPageNum = 1
                        getQASearchDataForAnswer()
                    }
                }
            }
        }
    }

    override fun initData() {
        // The loading view stays until the first response switches to the content view or the
        // error view.
        mAct!!.mPageHelper.showLoadingView()
        mPageNum = 1
        getQASearchDataForAnswer()
    }

    override fun initView() {
        // The cast throws if the fragment is hosted by any other activity.
        mAct = activity as ZytSearchResultForAnswerAct
        mRecyclerView = findView(R.id.rv_comment)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = ZytSearchResultCommentAdapter(mDataList)
        mAdapter.setEmptyView(ZytEmptyView(requireContext()))
        mRecyclerView.adapter = mAdapter

        // When checkLoginAndLogin returns false, the click does nothing further here.
        mAdapter.setOnItemClickListener { _, _, i ->
            val entity = mDataList[i]
            if (ZytUserHelper.checkLoginAndLogin(context as ZytSearchResultForAnswerAct)) {
                // hasPay "0" asks for confirmation before opening the pay screen for this qaId,
                // "1" opens the detail screen directly, and any other value does nothing.
                when (entity.hasPay) {
                    "0" -> {
                        val pop = ZytAffirmPop(context as ZytSearchResultForAnswerAct)
                        pop.setTitle("您尚未购买该问答，是否需要购买？")
                        pop.showPopView()
                        pop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                            override fun onClickIndex(index: Int) {
                                pop.dismiss()
                                val bundle2 = Bundle()
                                bundle2.putString("consult_id", entity.qaId)
                                bundle2.putString("enter_pay_tag", "3")
                                ZytUIHelper.start(context!!, ZytConsultPayAct::class.java, bundle2)
                            }

                            // Cancelling starts no screen and leaves the pop to its own handling.
                            override fun onCancel() {

                            }
                        })

                    }
                    "1" -> {
                        val bundle = Bundle()
                        bundle.putString("consult_id", entity.qaId)
                        bundle.putString("enter_consult_detail_page_tag", "2")
                        ZytUIHelper.start(requireContext(), ZytConsultDetailAct::class.java, bundle)
                    }
                }

            }
        }
        mRecyclerView.addOnScrollListener(
                ZytScrollLoadImp(object : ZytScrollCallback {
                    override fun onScrollBottom() {
                        // Only loads when the last page was full and no request is pending.
                        // Each call reads the current mPageNum.
                        if (isHasMore && !isLoading) getQASearchDataForAnswer()
                    }
                })
        )
    }

    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)

    }

    override fun onClick(view: View?) {}

}
