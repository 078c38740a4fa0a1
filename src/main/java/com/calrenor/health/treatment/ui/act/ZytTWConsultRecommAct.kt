/*
 * Shows recommended question-and-answer items for the consultation title passed in the launching
 * extras, ten per page, and lets the user pick at most one before moving on to the consultation
 * payment screen. initView reads the title and id, then wires up the list, the tap selection and
 * scroll-to-bottom paging. loadData resets to page one and fetches. Results are written into
 * mDataList, the same list the adapter displays, so each change is followed by
 * notifyDataSetChanged. ZytConsultPayAct is started with consult_id and enter_pay_tag "1" in two
 * cases: when page one comes back empty, and when the title-bar right button is pressed.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytTWConsultRecommAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytLog
import org.greenrobot.eventbus.Subscribe

/**
 * 图文咨询推荐
 * */

class ZytTWConsultRecommAct : ZytBaseAct() {
    private lateinit var mRecycleView: RecyclerView
    private lateinit var mAdapter: ZytTWConsultRecommAdapter
    /**
     * The adapter is given this same list instance, so it is changed in place and never
     * reassigned.
     */
    private var mDataList = ArrayList<ZytQaRecommend>()
    /**
     * Next page to request; loadData resets it to 1, and each successful page advances it.
     */
    private var pageNum = 1
    private var pageSize = 10
    private var isHasMore = false
    /**
     * Set while a request is in flight so the scroll callback cannot start a second, overlapping
     * request; onFinally clears it whatever the outcome.
     */
    private var isLoading = false
    private var mConsultTitle = ""
    private var mConsultId = ""

    init {
        setHasTitlebar(true)
    }

    /**
     * 获取咨询ID
     * */
    private fun getConsultId(): String {
        // Returns the qaId of the last checked item, or an empty string when nothing is checked;
        // the tap handler keeps at most one item checked.
        var consultId = ""
        for (i in 0 until mDataList.size) {
            if (mDataList[i].isCheck) {
                consultId = mDataList[i].qaId!!
            }
        }
        return consultId
    }

    private fun getRecommendQAByTitle() {
        isLoading = true
        ZytApi.getRecommendQAByTitle(mConsultTitle, pageNum, pageSize, object : IZytApiResp<ZytPageData<ZytQaRecommend>> {
            override fun success(data: ZytPageData<ZytQaRecommend>) {
                // An empty first page means there is nothing to recommend, so the user goes
                // straight to payment with the consult id received at launch, and this screen
                // closes.
                if (pageNum == 1) {
                    if (data.list == null || data.list!!.size == 0) {
                        val bundle = Bundle()
                        bundle.putString("consult_id", mConsultId)
                        bundle.putString("enter_pay_tag", "1")
                        ZytUIHelper.start(mContext!!, ZytConsultPayAct::class.java, bundle)
                        finish()
                        return
                    }
                }
                val list = data.list!!
                val size = list.size
                // The first page replaces the list; later pages append to it.
                if (pageNum == 1) {
                    mDataList.clear()
                }
                mDataList.addAll(list)
                // A full page means more may follow: with pageSize 10, a page of 10 results keeps
                // paging on, while a page of 7 stops it.
                isHasMore = size >= pageSize
                pageNum += 1
                mAdapter.notifyDataSetChanged()
            }

            override fun empty(msg: String) {
            }

            override fun fail(t: Throwable) {
            }

            override fun onFinally() {
                isLoading = false
            }
        })
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("图文咨询")
        getTitlebar().setRightVisibility(View.VISIBLE)
        getTitlebar().setRightCusView(R.layout.layout_titlebar_next)
        getTitlebar().setRightListener(this)
    }

    override fun loadData() {
        pageNum = 1
        getRecommendQAByTitle()
    }

    override fun initView() {
        val intent = intent
        val bundle = intent.extras
        bundle?.run {
            if (containsKey("consult_title") && containsKey("consult_id")) {
                mConsultTitle = getString("consult_title", "")
                mConsultId = getString("consult_id", "")
            }
        }

        mRecycleView = findViewById(R.id.rv_content_recomm)
        mRecycleView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ZytTWConsultRecommAdapter(mDataList)

        mAdapter.setEmptyView(ZytEmptyView(mContext))
        mRecycleView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mDataList[position]
            // Single-choice toggle: tapping an unchecked item checks it and unchecks all others,
            // and tapping the checked item clears the choice. For example, tapping item 5 while
            // item 2 is checked leaves only item 5 checked.
            if (!item.isCheck) {
                item.isCheck = true
                for (i in 0 until mDataList.size) {
                    if (i != position) {
                        mDataList[i].isCheck = false
                    }
                }
            } else {
                item.isCheck = false
            }
            mAdapter.notifyDataSetChanged()
        }
        mRecycleView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                if (isHasMore && !isLoading)
                    getRecommendQAByTitle()
            }
        }))
    }

    override fun click(v: View): Boolean {
        if (v.id == R.id.id_toolbar_right_layout) {
            // Sends the chosen recommendation's id when there is one; otherwise it falls back to
            // the consult id received at launch.
            val consultId = getConsultId()
            val bundle = Bundle()
            if (consultId.isNotEmpty()) {
                bundle.putString("consult_id", consultId)
            } else {
                bundle.putString("consult_id", mConsultId)
            }
            bundle.putString("enter_pay_tag", "1")
            ZytUIHelper.start(mContext!!, ZytConsultPayAct::class.java, bundle)
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_tw_consult_recomm_act)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Registers with the event bus on each start; it is unregistered only in onDestroy.
        ZytEvenBus.register(this)
    }

    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_pay_success_close_or_refresh_page" -> {
                // The content is cast to String; both "1" and "2" close the screen, and any other
                // value is ignored.
                when (even.content as String) {
                    "1" -> {
                        ZytLog.d("ZytBaseAct", "支付成功")
                        finish()
                    }
                    "2" -> {
                        ZytLog.d("ZytBaseAct", "支付成功")
                        finish()
                    }
                }
            }
        }
    }
}
