/*
 * Provides a search screen that shows hot-search labels and saved search history until a query
 * runs, and three result lists afterwards. A query can start from the keyboard action or from a
 * tap on a hot or history label. Both paths store the text in changText and call ZytApi.searchAll
 * with mApiResp. That callback refills keepList, diseaseList and skillList, swaps the searchLl
 * panel for searchCl, and appends the query to historyLabels. It then writes that history as JSON
 * to ZytSp under "search_history", which loadData reads back along with a fresh hot-search
 * request. Tapping a result opens a detail screen chosen by the item's type string, passing the
 * item's id in a Bundle.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytLabel
import com.calrenor.health.treatment.entity.ZytSearch
import com.calrenor.health.treatment.entity.ZytSearchData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytSearchAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytLabelView
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken

/**
 * 搜索
 */
class ZytSearchAct : ZytBaseAct(), ZytLabelView.OnItemChildClickListener {
    private lateinit var mBackIv: ImageView
    private lateinit var mSearchIv: ImageView
    private lateinit var mSearchEt: EditText
    private lateinit var mEditClearIv: ImageView
    private lateinit var searchLl: View
    private lateinit var searchCl: View
    /**
     * Each adapter is created with the activity and bound in initView; mApiResp later swaps data
     * into it, so it is never reassigned.
     */
    private var keepAdapter: ZytSearchAdapter = ZytSearchAdapter()
    private lateinit var keepRecycler: RecyclerView
    private var skillAdapter: ZytSearchAdapter = ZytSearchAdapter()
    private lateinit var skillRecycler: RecyclerView
    private var diseaseAdapter: ZytSearchAdapter = ZytSearchAdapter()
    private lateinit var diseaseRecycler: RecyclerView
    /**
     * Backing lists for the three adapters; mApiResp clears and refills these same instances
     * instead of replacing them.
     */
    private var keepList: ArrayList<ZytSearch> = ArrayList()
    private var diseaseList: ArrayList<ZytSearch> = ArrayList()
    private var skillList: ArrayList<ZytSearch> = ArrayList()
    /**
     * Holds the last submitted query, so it is set before every searchAll call and passed to the
     * adapters and to the history list when results arrive.
     */
    private var changText = ""
    private lateinit var countTv: TextView

    //搜索结果为空
    private lateinit var mSearchResultEmpty: View

    //热门搜索
    private lateinit var mHotSearchView: View
    private lateinit var mHotSearchLabelView: ZytLabelView
    private lateinit var mHotSearchRefresh: ImageView

    //搜索历史
    private lateinit var mHistorySearchView: View
    private lateinit var mHistorySearchLableView: ZytLabelView
    private lateinit var mHistorySearchDelete: ImageView

    /**
     * In-memory copy of the search history, seeded from ZytSp in loadData and written back in full
     * after each successful search.
     */
    val historyLabels = ArrayList<ZytLabel>()
    /**
     * Only meaningful inside mApiResp.success, where it is reset to true and cleared again if the
     * query is already in historyLabels.
     */
    var saveHistory = false

    /**
     * Runs during construction, before onCreate, so these flags are set before the base activity
     * builds its page.
     */
    init {
        setHasTitlebar(false)
        setHasPageHelper(true)
    }

    override fun initView() {
        mBackIv = findViewById(R.id.id_search_back_iv)
        mSearchIv = findViewById(R.id.id_search_icon_iv)
        mSearchEt = findViewById(R.id.id_search_et)
        mEditClearIv = findViewById(R.id.id_search_clear_iv)
        countTv = findViewById(R.id.id_search_count)
        searchLl = findViewById(R.id.id_search_ll)
        searchCl = findViewById(R.id.id_search_cl)
        keepRecycler = findViewById(R.id.id_search_keep)
        skillRecycler = findViewById(R.id.id_search_skill)
        diseaseRecycler = findViewById(R.id.id_search_disease)
        mBackIv.setOnClickListener(this)
        mSearchIv.setOnClickListener(this)
        mEditClearIv.setOnClickListener(this)
        // The watcher drives the panel switch back to hot/history whenever the field becomes
        // empty, including after the clear button sets empty text.
        mSearchEt.addTextChangedListener(textWatcher)
        mSearchResultEmpty = findViewById(R.id.id_search_result_empty)
        mHotSearchView = findViewById(R.id.id_search_hot_view)
        mHotSearchLabelView = findViewById(R.id.id_search_hot_label_view)
        mHotSearchRefresh = findViewById(R.id.id_search_hot_refresh_iv)
        mHotSearchRefresh.setOnClickListener(this)
        mHistorySearchView = findViewById(R.id.id_search_history_view)
        mHistorySearchLableView = findViewById(R.id.id_search_history_label_view)
        mHistorySearchDelete = findViewById(R.id.id_search_history_delete_iv)
        mHistorySearchDelete.setOnClickListener(this)

        // The empty-result view starts hidden and is only shown by mApiResp.empty.
        mSearchResultEmpty.visibility = View.GONE

        // Only action id 0 starts a search, and only with non-empty text; returning false leaves
        // the event to the default editor handling.
        mSearchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    0 -> {
                        val text = mSearchEt.text
                        if (text.isNotEmpty()) {
                            changText = mSearchEt.text.toString()
                            ZytApi.searchAll(changText, mApiResp)
                            // The loading view stays up until one of mApiResp's callbacks swaps it
                            // for the content or error view.
                            mPageHelper.showLoadingView()
                        }
                    }
                }
                return false
            }
        })
        keepRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        skillRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        diseaseRecycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        keepRecycler.adapter = keepAdapter
        skillRecycler.adapter = skillAdapter
        diseaseRecycler.adapter = diseaseAdapter
        mHotSearchLabelView.setOnItemChildClickListener(this)
        mHistorySearchLableView.setOnItemChildClickListener(this)
        // Question results open the health detail screen keyed by the item id; position indexes
        // keepList, which matches the adapter's data after each success.
        keepAdapter.setOnItemChildClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("health_question_id", keepList[position].id)
            ZytUIHelper.start(this@ZytSearchAct, ZytHealthDetailAct::class.java, bundle)
        }
        diseaseAdapter.setOnItemChildClickListener { _, _, position ->
            val bundle = Bundle()
            // The type string picks the target screen: "1" and "2" open disease detail with
            // adultFlag equal to the type, "5" to "8" open keep, reflec, skill and course details,
            // and unknown types do nothing.
            when (diseaseList[position].type) {
                "1" -> {
                    bundle.putString("diseaseId", diseaseList[position].id)
                    bundle.putString("adultFlag", diseaseList[position].type)
                    ZytUIHelper.start(
                        this@ZytSearchAct,
                        ZytDiseaseDetailDetailAct::class.java,
                        bundle
                    )
                }
                "2" -> {
                    bundle.putString("diseaseId", diseaseList[position].id)
                    bundle.putString("adultFlag", diseaseList[position].type)
                    ZytUIHelper.start(
                        this@ZytSearchAct,
                        ZytDiseaseDetailDetailAct::class.java,
                        bundle
                    )
                }
                "3", "4" -> {
                    // Point results map type to flag, so type "3" sends adultFlag "1" and type "4"
                    // sends "0".
                    val flag = if (diseaseList[position].type == "3") "1" else "0"
                    bundle.putString("pointId", diseaseList[position].id)
                    bundle.putString("adultFlag", flag)
                    ZytUIHelper.start(this@ZytSearchAct, ZytPointDetailAct::class.java, bundle)
                }
                "5" -> {
                    bundle.putString("keepFitLifeId", diseaseList[position].id)
                    ZytUIHelper.start(
                        this@ZytSearchAct,
                        ZytKeepDetailAct::class.java,
                        bundle
                    )
                }
                "6" -> {
                    bundle.putString("reflectingId", diseaseList[position].id)
                    ZytUIHelper.start(
                        this@ZytSearchAct,
                        ZytReflecDetailAct::class.java,
                        bundle
                    )
                }
                "7" -> {
                    bundle.putString("skill_id", diseaseList[position].id)
                    ZytUIHelper.start(this@ZytSearchAct, ZytPrimarySkillDetailAct::class.java, bundle)
                }
                "8" -> {
                    bundle.putString("course_id", diseaseList[position].id)
                    ZytUIHelper.start(this@ZytSearchAct, ZytCourseDetailAct::class.java, bundle)
                }
                else -> {

                }
            }
        }
        // skillList holds courses followed by skills, and only types "7" and "8" navigate; any
        // other type is ignored.
        skillAdapter.setOnItemChildClickListener { _, _, position ->
            val bundle = Bundle()
            when (skillList[position].type) {
                "7" -> {
                    bundle.putString("skill_id", skillList[position].id)
                    ZytUIHelper.start(this@ZytSearchAct, ZytPrimarySkillDetailAct::class.java, bundle)
                }
                "8" -> {
                    bundle.putString("course_id", skillList[position].id)
                    ZytUIHelper.start(this@ZytSearchAct, ZytCourseDetailAct::class.java, bundle)
                }
            }
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // For non-empty text the caret is moved to the end and the clear icon shown. Empty text
        // hides the clear icon, the empty view and the results panel, and brings back the
        // hot/history panel searchLl.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                mSearchEt.setSelection(s.length)
                mEditClearIv.visibility = View.VISIBLE
            } else {
                reset()
                mSearchResultEmpty.visibility = View.GONE
                searchCl.visibility = View.GONE
                searchLl.visibility = View.VISIBLE
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    private fun reset() {
        mEditClearIv.visibility = View.GONE
    }

    /**
     * Dispatches the click listeners registered in initView by view id; it returns false for every
     * id.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_search_back_iv -> finish()
            R.id.id_search_icon_iv -> {
                ZytHelper.toastShort("搜索")
            }
            R.id.id_search_clear_iv -> {
                mSearchEt.setText("")
            }
            // Re-requests the hot labels; the result replaces the labels through
            // mApiRespHot.success.
            R.id.id_search_hot_refresh_iv -> {
                ZytApi.searchHot(mApiRespHot)
                ZytHelper.toastShort("热门搜索刷新")
            }
            R.id.id_search_history_delete_iv -> {
                ZytHelper.toastShort("搜索历史删除")
            }
        }
        return false
    }

    /**
     * Receives the hot-search list; each item becomes a label with only its name taken from the
     * response, and any outcome other than fail ends on the content view.
     */
    private val mApiRespHot = object : IZytApiResp<List<ZytSearch>> {
        override fun success(t: List<ZytSearch>) {
            val labels = mutableListOf<ZytLabel>()
            mPageHelper.showContentView()
            t.forEach { zytHotObject ->
                labels.add(ZytLabel("1", zytHotObject.name, 0))
            }
            mHotSearchLabelView.setLabels(labels)
        }

        override fun onFinally() {
        }

        override fun empty(msg: String) {
            mPageHelper.showContentView()
            ZytHelper.toastShort(msg)
        }

        // A failed hot request switches the whole page to the error view, not just the hot
        // section.
        override fun fail(t: Throwable) {
            mPageHelper.showErrorView()
            ZytHelper.toastShort(t.message.toString())
        }
    }
    /**
     * Receives the full search result for changText, triggered by the keyboard action and by label
     * taps.
     */
    private val mApiResp = object : IZytApiResp<ZytSearchData> {
        override fun success(t: ZytSearchData) {
            // The count adds course, skill, disease and question sizes.
            countTv.text =
                "查看“${t.courseList.size + t.skillList.size + t.diseaseList.size + t.questionList.size}”条数据结果"
            mSearchResultEmpty.visibility = View.GONE
            // Lists are cleared and refilled in place because the adapters were given these same
            // instances; courses go in before skills, so they show first in skillList.
            keepList.clear()
            diseaseList.clear()
            skillList.clear()
            keepList.addAll(t.questionList)
            diseaseList.addAll(t.diseaseList)
            skillList.addAll(t.courseList)
            skillList.addAll(t.skillList)
            skillAdapter.setNewData(skillList)
            diseaseAdapter.setNewData(diseaseList)
            keepAdapter.setNewData(keepList)
            // Each adapter gets the query text after its data, before the redraw below.
            skillAdapter.setChangeText(changText)
            diseaseAdapter.setChangeText(changText)
            keepAdapter.setChangeText(changText)
            skillAdapter.notifyDataSetChanged()
            diseaseAdapter.notifyDataSetChanged()
            keepAdapter.notifyDataSetChanged()
            searchLl.visibility = View.GONE
            searchCl.visibility = View.VISIBLE
            // History is deduplicated by exact name. For example, with history ["a","b"],
            // searching "b" keeps the list unchanged, while "c" appends it. The list is persisted
            // on every success either way.
            saveHistory = true

            historyLabels.forEach {
                if (it.name == changText) {
                    saveHistory = false
                }
            }
            if (saveHistory) {
                historyLabels.add(ZytLabel("1", changText, 0))
            }
            mHistorySearchLableView.setLabels(historyLabels)
            val json = ZytJson.toJson(historyLabels)
            ZytSp.put("search_history", json)
            mPageHelper.showContentView()
        }

        override fun onFinally() {
        }

        // No results shows the empty view but leaves searchCl, searchLl and the adapters as they
        // were.
        override fun empty(msg: String) {
            mPageHelper.showContentView()
            mSearchResultEmpty.visibility = View.VISIBLE
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            mPageHelper.showErrorView()
        }
    }

    /**
     * Starts the hot request, then restores history from ZytSp. A missing or unparseable value
     * yields null and leaves historyLabels as it was before the history view is filled.
     */
    override fun loadData() {
        ZytApi.searchHot(mApiRespHot)
        val list = ZytJson.json(ZytSp.get("search_history").toString(),
            object : TypeToken<ArrayList<ZytLabel>>() {}.type
        ) as ArrayList<ZytLabel>?
        if (list != null) {
            historyLabels.addAll(list)
        }
        mHistorySearchLableView.setLabels(historyLabels)
        // Shows the loading view after starting the hot request; mApiRespHot's callbacks replace
        // it with the content or error view.
        mPageHelper.showLoadingView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_search_act)
    }

    /**
     * Returns false for every message it receives.
     */
    override fun dealMsg(msg: Message?): Boolean {
        return false
    }

    /**
     * Shared by the hot and history label views. The tapped text becomes the query, is written
     * into the field (which also triggers the watcher and shows the clear icon), and is searched
     * without an empty check.
     */
    override fun onItemChildClick(textView: TextView, position: Int) {
        changText = textView.text.toString()
        mSearchEt.setText(changText)
        ZytApi.searchAll(changText, mApiResp)
        mPageHelper.showLoadingView()
    }
}
