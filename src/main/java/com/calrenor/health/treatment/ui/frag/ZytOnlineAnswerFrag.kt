/*
 * Shows a list of experts that can be filtered by department category, sort order and screening
 * type, and loads further pages as the user scrolls. initView wires the views and adapters.
 * initData requests the category list and the first page of experts. Every later filter change
 * resets mPageNum to 1 and calls getTeacherList again, which reads the shared filter fields and
 * page counter. Its success callback clears the list only for page 1, then appends the rows and
 * advances the page. The title bar is built only when an event carrying this fragment's TAG
 * arrives, and events are received only between onStart and onStop.
 */
package com.calrenor.health.treatment.ui.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytConst
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherCategory
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytAddConsultAct
import com.calrenor.health.treatment.ui.act.ZytExpertsDetailAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.act.ZytMessageNotifyAct
import com.calrenor.health.treatment.ui.act.ZytSearchForAnswerAct
import com.calrenor.health.treatment.ui.adapter.ZytExpertsClassifyAdapter
import com.calrenor.health.treatment.ui.adapter.ZytExpertsListAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.pop.ZytExpertsScreeningPop
import com.calrenor.health.treatment.ui.pop.ZytExpertsSortPop
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import org.greenrobot.eventbus.Subscribe

// 在线解答
class ZytOnlineAnswerFrag : ZytBaseFrag(), View.OnClickListener {
    companion object {
        /**
         * dealEvent compares the event content with this value to decide whether a title bar
         * update is meant for this fragment.
         */
        const val TAG = "ZytOnlineAnswerFrag"
    }

    private lateinit var btn_quick_phone: RelativeLayout
    private lateinit var btn_tw_jz: LinearLayout  // 图文问诊
    private lateinit var btn_sp_yc: LinearLayout // 视频预诊
    private lateinit var btn_bg_jd: LinearLayout // 报告解读

    private lateinit var btn_all: TextView  // 全部
    private lateinit var btn_sort: LinearLayout  // 排序
    private lateinit var tv_sort_name: TextView  // 综合排序
    private lateinit var btn_screen: LinearLayout  // 筛选
    private lateinit var rv_experts_classify: RecyclerView
    private lateinit var rv_experts_list: RecyclerView
    private lateinit var mAdapter_experts_classify: ZytExpertsClassifyAdapter
    private lateinit var mAdapter_experts_list: ZytExpertsListAdapter

    /**
     * The classify adapter is built on this same list, so this class changes it in place (clear,
     * addAll, isChecked flags) and then notifies the adapter.
     */
    private var mDataList_expterts_classify: ArrayList<ZytTeacherCategory> = arrayListOf()
    private var mDataList_experts_list: ArrayList<ZytTeacherDetail> = arrayListOf()
    /**
     * This is the page to request next. success increments it after each loaded page, so after
     * page 1 arrives it holds 2.
     */
    private var mPageNum: Int = 1 // 当前初始化页数
    private var mPageSize: Int = 10 // 一页多少条数据
    /**
     * This is set from whether the last page came back full. The scroll listener asks for another
     * page only while it is true.
     */
    private var isHasMore: Boolean = false // 记录是否还有下页
    /**
     * An empty value means no category filter. btn_all sets it back to empty.
     */
    private var mCategoryId: String = ""  // 科室分类ID
    private var mOrderBy: String = ZytConst.ZytSortType.COMPREHENSIVE.sortValue // ZytSortType 排序类型
    private var mQaTypes: String = ""  // 专家筛选类型

    private lateinit var tab_line: View

    init {
        // This is called at construction, so it is in place before initData and the request
        // callbacks use mPageHelper.
        setHasPageHelper(true)
    }

    override fun initData() {
        // The two requests run independently, and a failure in either one switches mPageHelper to
        // the error view. mPageNum is reset so that the first expert response replaces the list
        // instead of appending to it.
        mPageHelper.showLoadingView()
        getTeacherCategoryList()
        mPageNum = 1
        getTeacherList()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_online_answer_frag, container)
    }

    @SuppressLint("InflateParams")
    private fun setTitlebar() {
        mTitleBar.visibility = View.VISIBLE
        mTitleBar.setBgColor(ZytRes.getColor(R.color.colorWhiteBg))
        mTitleBar.setLeftVisibility(View.INVISIBLE)
        // This is inflated without a parent because setCenterCusView attaches it afterwards, which
        // is why InflateParams is suppressed.
        val inflate = layoutInflater.inflate(R.layout.layout_titlebar_search, null)
        val tv_search_tips = inflate.findViewById<TextView>(R.id.id_search_tips)
        tv_search_tips.text = "输入症状、疑问、专家名"
        mTitleBar.setCenterCusView(inflate)
        // 设置通知图标
        val imageView = ImageView(context).apply {
            // The icon is fixed at 22dp square, converted to whole pixels.
            layoutParams = ViewGroup.LayoutParams(ZytScreen.dp2px(22f).toInt(), ZytScreen.dp2px(22f).toInt())
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.ic_answer_notice)
        }
        mTitleBar.setRightCusView(imageView)

        mTitleBar.setCenterListener(this)
        mTitleBar.setRightListener(this)
    }

    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_titlebar_update" -> {
                (even.content as String).run {
                    if (ZytOnlineAnswerFrag.TAG.equals(this)) {
                        setTitlebar()
                    }
                }
            }
        }

    }

    override fun initView() {
        tab_line = findView(R.id.id_tab_line)
        tv_sort_name = findView(R.id.tv_sort_name)
        btn_quick_phone = findView(R.id.btn_quick_phone)
        btn_tw_jz = findView(R.id.btn_tw_jz)   // 图文问诊
        btn_sp_yc = findView(R.id.btn_sp_yc)  // 视频预诊
        btn_bg_jd = findView(R.id.btn_bg_jd)  // 报告解读

        btn_quick_phone.setOnClickListener(this)
        btn_tw_jz.setOnClickListener(this)
        btn_sp_yc.setOnClickListener(this)
        btn_bg_jd.setOnClickListener(this)

        btn_all = findView(R.id.btn_all)  // 全部
        btn_sort = findView(R.id.btn_sort)  // 排序
        btn_screen = findView(R.id.btn_screen) // 筛选
        rv_experts_classify = findView(R.id.rv_experts_classify)
        rv_experts_list = findView(R.id.rv_experts_list)

        btn_all.setOnClickListener(this)
        btn_sort.setOnClickListener(this)
        btn_screen.setOnClickListener(this)

        rv_experts_classify.layoutManager = LinearLayoutManager(context)
        mAdapter_experts_classify = ZytExpertsClassifyAdapter(mDataList_expterts_classify)
        rv_experts_classify.adapter = mAdapter_experts_classify
        // Selection is single-choice. Tapping the row that is already checked returns early, so no
        // duplicate request is sent. Otherwise the tapped row is checked, all other rows are
        // unchecked, its categoryId becomes the filter, and page 1 is reloaded. Example: rows 0 to
        // 2 with row 0 checked, tap row 2; row 2 becomes checked, rows 0 and 1 become unchecked,
        // and mPageNum is 1.
        mAdapter_experts_classify.setOnItemClickListener { _, _, i ->
            val bean = mDataList_expterts_classify[i]
            if (bean.isChecked) return@setOnItemClickListener
            bean.isChecked = true
            mCategoryId = bean.categoryId!!
            for (index in 0 until mDataList_expterts_classify.size) {
                if (i != index) {
                    mDataList_expterts_classify[index].isChecked = false
                }
            }
            mAdapter_experts_classify.notifyDataSetChanged()
            mPageNum = 1
            getTeacherList()
        }

        rv_experts_list.layoutManager = LinearLayoutManager(context)
        mAdapter_experts_list = ZytExpertsListAdapter(mDataList_experts_list)
        // The adapter shows this view when the expert list is empty, for example after the empty
        // callback has cleared page 1.
        mAdapter_experts_list.setEmptyView(ZytEmptyView(requireContext()))
        rv_experts_list.adapter = mAdapter_experts_list

        // The tapped expert's teacherId is passed to the detail screen under the key "teacher_id".
        mAdapter_experts_list.setOnItemClickListener { _, _, i ->
            val bundle = Bundle()
            bundle.putString("teacher_id", mDataList_experts_list[i].teacherId)
            ZytUIHelper.start(requireContext(), ZytExpertsDetailAct::class.java, bundle)
        }

        rv_experts_list.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            // Reaching the bottom loads the next page only while isHasMore is true, so scrolling
            // stops requesting once a short or empty page has arrived.
            override fun onScrollBottom() {
                if (isHasMore) {
                    getTeacherList()
                }
            }
        }))
    }

    // 获取科室分类列表
    private fun getTeacherCategoryList() {
        ZytApi.getTeacherCategoryList(object : IZytApiResp<ArrayList<ZytTeacherCategory>> {
            // A successful response replaces the category rows completely. An empty response only
            // shows its message and leaves the current rows untouched. A failure switches the
            // whole page to the error view.
            override fun success(data: ArrayList<ZytTeacherCategory>) {
                mDataList_expterts_classify.clear()
                mDataList_expterts_classify.addAll(data)
                mAdapter_experts_classify.notifyDataSetChanged()
            }

            override fun empty(msg: String) {
                ZytHelper.toastShort(msg)
            }

            override fun onFinally() {
            }

            override fun fail(t: Throwable) {
                mPageHelper.showErrorView()
                ZytHelper.toastShort(t.message.toString())
            }
        })
    }

    // 获取专家列表数据
    private fun getTeacherList() {
        // The request uses whatever category, screening type, sort order and page number are
        // current at call time.
        ZytApi.getTeacherList(mCategoryId, mQaTypes, mOrderBy,"",
                mPageNum, mPageSize, object : IZytApiResp<ZytPageData<ZytTeacherDetail>> {
            override fun success(data: ZytPageData<ZytTeacherDetail>) {
                mPageHelper.showContentView()
                val list = data.list!!
                val size = list.size
                // Page 1 replaces the list (a new filter or the first load), and later pages
                // append to it.
                if (mPageNum == 1) mDataList_experts_list.clear()
                mDataList_experts_list.addAll(list)
                // A full page means there may be more. With mPageSize 10, a response of 10 rows
                // sets this to true and the next scroll requests another page, while 7 rows sets
                // it to false. If the last page happens to be full, one more request follows and
                // ends in empty, which clears the flag.
                isHasMore = size >= mPageSize
                // The page advances only on success, so after a failure the next request asks for
                // the same page again.
                mPageNum++
                mAdapter_experts_list.notifyDataSetChanged()
            }

            override fun fail(t: Throwable) {
                mPageHelper.showErrorView()
            }

            override fun empty(msg: String) {
                // An empty result on page 1 clears the list so the empty view appears. On later
                // pages the loaded rows stay. mPageNum is not advanced here.
                mPageHelper.showContentView()
                if (mPageNum == 1) mDataList_experts_list.clear()
                isHasMore = false
                mAdapter_experts_list.notifyDataSetChanged()
            }

            override fun onFinally() {
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 搜索
            R.id.id_toolbar_center_layout -> {
                ZytUIHelper.start(requireContext(), ZytSearchForAnswerAct::class.java)
            }

            // 消息中心
            R.id.id_toolbar_right_layout -> {
                // The notification centre opens only when checkLoginAndLogin returns true, and
                // otherwise nothing is started here.
                if (ZytUserHelper.checkLoginAndLogin(requireContext())) {
                    ZytUIHelper.start(requireContext(), ZytMessageNotifyAct::class.java)
                }
            }

            // 全部
            R.id.btn_all -> {
                // This clears the category and screening filters but keeps mOrderBy and the sort
                // label, so the chosen sort order still applies to the reload.
                mCategoryId = ""
                mQaTypes = ""
                mPageNum = 1
                mDataList_expterts_classify.forEachIndexed { _, bean ->
                    bean.isChecked = false
                }
                mAdapter_experts_classify.notifyDataSetChanged()
                getTeacherList()
            }

            // 排序
            R.id.btn_sort -> {
                // The button stays highlighted until the popup reports dismissal. The popup gets
                // the current mOrderBy, and the cast means this fragment must be hosted in
                // ZytMainAct or a ClassCastException is thrown.
                btn_sort.isSelected = true
                val sortPop = ZytExpertsSortPop(context as ZytMainAct, mOrderBy)
                sortPop.setView()
                sortPop.setOnSortCheckedListener(object : ZytExpertsSortPop.OnSortCheckedListener {
                    override fun onChecked(sortName: String?, sortType: String?) {
                        tv_sort_name.text = sortName
                        // A new sort type replaces mOrderBy, and the list reloads from page 1 with
                        // the new order.
                        mOrderBy = sortType!!
                        mPageNum = 1
                        getTeacherList()
                    }

                    override fun onPopDismiss() {
                        btn_sort.isSelected = false
                    }
                })
                sortPop.showPopView(tab_line)
            }

            // 筛选
            R.id.btn_screen -> {
                // This follows the same pattern as sorting. The popup gets the current mQaTypes,
                // and a new selection replaces it and reloads from page 1.
                btn_screen.isSelected = true
                val screeningPop = ZytExpertsScreeningPop(context as ZytMainAct, mQaTypes)
                screeningPop.setView()
                screeningPop.setOnScreeningCheckedListener(object : ZytExpertsScreeningPop.OnScreeningCheckedListener {
                    override fun onChecked(screeningTypes: String?) {
                        mQaTypes = screeningTypes!!
                        mPageNum = 1
                        getTeacherList()
                    }

                    override fun onPopDismiss() {
                        btn_screen.isSelected = false
                    }
                })
                screeningPop.showPopView(tab_line)
            }

            R.id.btn_quick_phone -> {
                // The four consult buttons differ only in the consult_type value passed to
                // ZytAddConsultAct, and each one opens it only after the login check passes.
                if (ZytUserHelper.checkLoginAndLogin(requireContext())) {
                    val consultBundle = Bundle()
                    consultBundle.putString("consult_type", "2")
                    ZytUIHelper.start(requireContext(), ZytAddConsultAct::class.java, consultBundle)
                }
            }

            // 图文问诊
            R.id.btn_tw_jz -> {
                if (ZytUserHelper.checkLoginAndLogin(requireContext())) {
                    val consultBundle = Bundle()
                    consultBundle.putString("consult_type", "1")
                    ZytUIHelper.start(requireContext(), ZytAddConsultAct::class.java, consultBundle)
                }
            }
            // 视频预诊
            R.id.btn_sp_yc -> {
                if (ZytUserHelper.checkLoginAndLogin(requireContext())) {
                    val consultBundle = Bundle()
                    consultBundle.putString("consult_type", "3")
                    ZytUIHelper.start(requireContext(), ZytAddConsultAct::class.java, consultBundle)
                }
            }

            // 报告解读
            R.id.btn_bg_jd -> {
                if (ZytUserHelper.checkLoginAndLogin(requireContext())) {
                    val consultBundle = Bundle()
                    consultBundle.putString("consult_type", "4")
                    ZytUIHelper.start(requireContext(), ZytAddConsultAct::class.java, consultBundle)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration happens in onStart and removal happens in onStop, so title bar events reach
        // dealEvent only while the fragment is started.
        ZytEvenBus.register(this)
    }

    override fun onStop() {
        // Unregistering happens before super.onStop, so no event is delivered while the fragment
        // is being stopped.
        ZytEvenBus.unregister(this)
        super.onStop()
    }
}
