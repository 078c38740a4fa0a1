/*
 * Shows a paged expert list loaded through ZytApi, filtered by a category popup, a sort popup and
 * a search box, and lets the user pick one expert. Every filter change sets mPageNum back to 1 and
 * calls getTeacherList, whose success callback replaces the list on page 1 and appends on later
 * pages. The adapter shares mDataList, so callbacks change that list in place and then notify the
 * adapter. Categories are fetched once in loadData and cached, and are fetched again on a tap
 * while the cache is empty. A chosen expert is posted on ZytEvenBus, and a payment event received
 * from the bus closes the screen.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytConst
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherCategory
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytConsultExpertsListAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytExpertsCategoryPop
import com.calrenor.health.treatment.ui.pop.ZytExpertsSortPop
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog
import org.greenrobot.eventbus.Subscribe

/**
 *  功能作用: 专家列表
 */
class ZytConsultExpertsListAct : ZytBaseAct() {

    /**
     * The same instance is handed to the adapter in initView, so it is only changed with
     * clear/addAll; assigning a new list would leave the adapter showing the old one.
     */
    private var mDataList = arrayListOf<ZytTeacherDetail>()
    /**
     * Empty until the category request succeeds; while empty, tapping btn_type requests categories
     * again instead of opening the popup.
     */
    private var mDataList_categary = arrayListOf<ZytTeacherCategory>()

    /**
     * Next page to request. It is raised after each successful page and set to 1 by every filter
     * change, so the next success clears the list first.
     */
    private var mPageNum = 1
    /**
     * Also the threshold for isHasMore: a page of 10 items sets it true, while 9 items set it
     * false.
     */
    private var mPageSize = 10

    private var mCategoryId = ""
    /**
     * Sent to the API as the order and handed to the sort popup as its current choice.
     */
    private var mOrderBy = ZytConst.ZytSortType.COMPREHENSIVE.sortValue

    /**
     * Set only from the IME action with non-empty text; cleared when the search box becomes empty.
     */
    private var mSearchKey = ""
    /**
     * Defaults to "1" unless intent extras override it; passed both to the list request and to the
     * adapter.
     */
    private var mConsultType = "1"
    /**
     * Expert to pre-check on each loaded page; empty means none.
     */
    private var mTeacherId = ""

    private var isHasMore = false

    /**
     * Runs before onCreate, so the base class sees these flags; mPageHelper supplies the loading,
     * content and error views used below.
     */
    init {
        setHasPageHelper(true)
        setHasTitlebar(false)
    }

    private lateinit var btn_type: LinearLayout
    private lateinit var tv_experts_type: TextView

    private lateinit var btn_sort: LinearLayout
    private lateinit var tv_sort_type: TextView

    private lateinit var rv_experts_list: RecyclerView

    private lateinit var et_search: EditText
    private lateinit var iv_search_clear: ImageView

    private lateinit var mAdapter: ZytConsultExpertsListAdapter

    private lateinit var tab_line: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_consult_experts_list_act)
    }


    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    private fun getIntentData() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // teacher_id is read only when consult_type is present; otherwise both fields keep
            // their defaults.
            if (bundle.containsKey("consult_type")) {
                mConsultType = bundle.getString("consult_type", "1")
                mTeacherId = bundle.getString("teacher_id", "")
            }
        }
    }


    override fun initView() {
        // Must run before the adapter is built, because the adapter receives mConsultType.
        getIntentData()

        btn_type = findViewById(R.id.btn_type)
        tv_experts_type = findViewById(R.id.tv_experts_type)
        btn_sort = findViewById(R.id.btn_sort)
        tv_sort_type = findViewById(R.id.tv_sort_type)

        et_search = findViewById(R.id.et_search)
        iv_search_clear = findViewById(R.id.iv_search_clear)
        et_search.addTextChangedListener(textWatcher)
        tab_line = findViewById(R.id.id_tab_line)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        btn_type.setOnClickListener(this)
        btn_sort.setOnClickListener(this)
        iv_search_clear.setOnClickListener(this)

        // Only IME_ACTION_UNSPECIFIED triggers a search; returning false leaves the editor's
        // default handling in place.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                if (et_search.text.isNotEmpty()) {
                    mSearchKey = et_search.text.toString()
                    mPageNum = 1
                    getTeacherList()
                    mPageHelper.showLoadingView()
                } else ZytHelper.toastShort("请输入症状、疑问或专家名")
            }
            false
        }


        //列表
        rv_experts_list = findViewById(R.id.rv_experts_list)
        rv_experts_list.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ZytConsultExpertsListAdapter(mDataList, mConsultType)
        mAdapter.setEmptyView(ZytEmptyView(mContext))
        rv_experts_list.adapter = mAdapter
        //列表点击监听
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val detail = mDataList[position]
            val bundle = Bundle()
            bundle.putString("teacher_id", detail.teacherId)
            ZytUIHelper.start(mContext!!, ZytExpertsDetailAct::class.java, bundle)
        }
        //列表item中的条目点击
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val detail = mDataList[position]
            // Unchecks every item, then checks the tapped one, so at most one is checked: with
            // item 2 checked, tapping item 5 clears 2 and marks 5. The detail is then posted on
            // the bus and the screen closes.
            if (view.id == R.id.btn_experts_check) {
                if (!detail.isCheck) {
                    for (i in 0 until mDataList.size) mDataList[i].isCheck = false
                    detail.isCheck = true
                }
                mAdapter.notifyDataSetChanged()
                //发送专家选择的事件
                ZytEvenBus.post(ZytEven("event_consult_check_teacher", detail))
                finish()
            }
        }
    }


    override fun loadData() {
        //获取专家分类
        getTeacherCategoryList(false)

        // The loading view covers only the expert request; the category request runs without it.
        mPageHelper.showLoadingView()
        getTeacherList()
    }


    /**
     * 获取所有的专家分类
     */
    private fun getTeacherCategoryList(isReReq: Boolean) {
        ZytApi.getTeacherCategoryList(object :
            IZytApiResp<ArrayList<ZytTeacherCategory>> {
            override fun success(data: ArrayList<ZytTeacherCategory>) {
                mDataList_categary.clear()
                mDataList_categary.addAll(data)

                if (isReReq) showExpertsCategoryCheck()
            }

            override fun empty(msg: String) {
            }

            override fun fail(throwable: Throwable) {
            }

            override fun onFinally() {
            }
        })
    }


    /**
     * 获取所有的专家
     */
    private fun getTeacherList() {
        // Sends the current filter, sort, search key and page; the page number advances only
        // inside success.
        ZytApi.getTeacherList(
            mCategoryId,
            mConsultType,
            mOrderBy,
            mSearchKey,
            mPageNum,
            mPageSize,
            object : IZytApiResp<ZytPageData<ZytTeacherDetail>> {
                override fun success(data: ZytPageData<ZytTeacherDetail>) {
                    //显示内容
                    mPageHelper.showContentView()
                    //返回结果集
                    val list = data.list!!
                    //返回集合大小
                    val size = list.size
                    //如果是第一页，则先清除列表
                    if (mPageNum == 1) mDataList.clear()
                    //增加数据
                    mDataList.addAll(list)
                    //设置专家选中
                    setTeacherCheck()
                    //页码加一
                    isHasMore = size >= mPageSize
                    mPageNum++
                    //刷新列表
                    mAdapter.notifyDataSetChanged()
                }

                override fun empty(msg: String) {
                    mPageHelper.showContentView()
                    // Clears the list whatever page was requested, so an empty later page also
                    // empties what was shown.
                    mDataList.clear()
                    mAdapter.notifyDataSetChanged()
                }

                override fun fail(throwable: Throwable) {
                    // The list and mPageNum stay as they were.
                    mPageHelper.showErrorView()
                }

                override fun onFinally() {
                }
            })
    }


    //输入框的变化监听
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // A non-empty box moves the cursor to the end and shows the clear icon. An empty box hides
        // the icon, drops the search key and reloads page 1 without showing the loading view.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                et_search.setSelection(s.length)
                iv_search_clear.visibility = View.VISIBLE
            } else {
                reset()
                mSearchKey = ""
                mPageNum = 1
                getTeacherList()
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }


    //隐藏清除按钮
    private fun reset() {
        iv_search_clear.visibility = View.GONE
    }


    /**
     * Always returns false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.iv_back -> finish()

            R.id.btn_type -> {
                // If the categories never loaded, this requests them, and the callback opens the
                // popup.
                if (mDataList_categary.size == 0) {
                    getTeacherCategoryList(true)
                } else showExpertsCategoryCheck()
            }

            R.id.btn_sort -> {
                // Stays selected while the popup is open and is deselected in onPopDismiss.
                btn_sort.isSelected = true
                val pop = ZytExpertsSortPop(this, mOrderBy)
                pop.setView()
                pop.setOnSortCheckedListener(object :
                    ZytExpertsSortPop.OnSortCheckedListener {
                    override fun onChecked(sortName: String?, sortType: String?) {
                        tv_sort_type.text = sortName
                        // Throws if the popup reports a null sort type.
                        mOrderBy = sortType!!
                        mPageNum = 1
                        getTeacherList()
                    }

                    override fun onPopDismiss() {
                        btn_sort.isSelected = false
                    }
                })
                pop.showPopView(tab_line)
            }

            // Clearing the text runs the watcher's empty branch, which reloads the list.
            R.id.iv_search_clear -> et_search.setText("")
        }
        return false
    }

    /**
     * 设置默认选中
     */
    private fun setTeacherCheck() {
        // Marks only the first match and never unchecks other items.
        if (mTeacherId.isEmpty()) {
            return
        }
        for (i in 0 until mDataList.size) {
            if (mTeacherId == mDataList[i].teacherId) {
                mDataList[i].isCheck = true
                break
            }
        }
    }


    /**
     * 显示专家分类pop
     */
    private fun showExpertsCategoryCheck() {
        btn_type.isSelected = true
        // Gets the cached categories and the current id so the popup can show the current choice.
        val pop = ZytExpertsCategoryPop(this, mDataList_categary, mCategoryId)
        pop.setView()
        pop.setOnCategoryCheckedListener(object :
            ZytExpertsCategoryPop.OnCategoryCheckedListener {
            override fun onChecked(categoryName: String?, categoryId: String?) {
                tv_experts_type.text = categoryName
                // Throws if the popup reports a null id; otherwise the list is reloaded from page
                // 1 for that category.
                mCategoryId = categoryId!!
                mPageNum = 1
                getTeacherList()
            }

            override fun onPopDismiss() {
                btn_type.isSelected = false
            }
        })
        pop.showPopView(tab_line)
    }

    /**
     * 支付成功,关闭专家选择页面
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_pay_success_close_or_refresh_page" -> {
                // The content is cast to String, which throws for any other type; only "1" and "2"
                // close the screen, and other values are ignored.
                when (even.content as String) {
                    "1", "2" -> {
                        ZytLog.d("ZytBaseAct", "支付成功,关闭专家选择页面")
                        finish()
                    }
                }
            }
        }

    }


}
