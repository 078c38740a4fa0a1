/*
 * Search entry screen for the question-and-answer section: the user types a query or taps a past
 * query label, and either way the query goes as "search_key" in a Bundle to
 * ZytSearchResultForAnswerAct. History is kept in mHistoryLabels. loadData fills it from JSON
 * stored in ZytSp under "search_history_answer", and saveSearchHistory appends to it, redraws the
 * label view and writes the whole list back.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytLabel
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytLabelView
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken

/**
 * 有问必答搜索页面
 */
class ZytSearchForAnswerAct : ZytBaseAct(), ZytLabelView.OnItemChildClickListener {

    init {
        setHasTitlebar(false)
    }

    /**
     * Scratch flag for saveSearchHistory: true means the current key was not yet in the history
     * and will be appended.
     */
    var isSaveHistory: Boolean = false

    private val mHistoryLabels = arrayListOf<ZytLabel>()

    //视图
    private lateinit var et_search: EditText
    private lateinit var iv_search_clear: ImageView
    private lateinit var mHistoryLabelView: ZytLabelView

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Text in the field moves the cursor to its end and shows the clear icon; an empty field,
        // for example after tapping the clear icon, goes to reset and hides it.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                et_search.setSelection(s.length)
                iv_search_clear.visibility = View.VISIBLE
            } else reset()
        }
    }

    private fun reset() {
        iv_search_clear.visibility = View.GONE
    }

    //保存查询历史记录
    private fun saveSearchHistory(search_key: String) {
        // Assume the key is new, then scan for a label with the same name. Searching the same term
        // twice leaves one label, but the view is still redrawn and storage rewritten.
        isSaveHistory = true
        //判断数据重复
        mHistoryLabels.forEach {
            if (it.name == search_key) {
                isSaveHistory = false
                return@forEach
            }
        }
        // New labels go to the end with fixed id "1", so the stored list stays oldest first.
        if (isSaveHistory) mHistoryLabels.add(ZytLabel("1", search_key, 0))
        mHistoryLabelView.setLabels(mHistoryLabels)
        // Each save replaces the stored value under the same key that loadData reads.
        val json = ZytJson.toJson(mHistoryLabels)
        ZytSp.put("search_history_answer", json)
    }

    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_search_clear -> et_search.setText("")
        }
        return false
    }

    override fun initView() {
        et_search = findViewById(R.id.et_search)
        iv_search_clear = findViewById(R.id.iv_search_clear)
        mHistoryLabelView = findViewById(R.id.lv_history)

        et_search.addTextChangedListener(textWatcher)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        iv_search_clear.setOnClickListener(this)
        mHistoryLabelView.setOnItemChildClickListener(this)

        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                // Only IME_NULL is handled, which the platform sends for the Enter key; other
                // action ids fall through to return false.
                if (i == EditorInfo.IME_NULL) {
                    //无文本不进行查询
                    if (et_search.text.isNotEmpty()) {
                        val search_key = et_search.text.toString()
                        //保存查询历史记录
                        saveSearchHistory(search_key)
                        val bundle = Bundle()
                        bundle.putString("search_key", search_key)
                        ZytUIHelper.start(mContext!!, ZytSearchResultForAnswerAct::class.java, bundle)
                    } else ZytHelper.toastShort("请输入症状、疑问或专家名")
                }
                return false
            }
        })
    }

    override fun loadData() {
        val json = ZytJson.json<ArrayList<ZytLabel>>(
                ZytSp.get("search_history_answer").toString(),
                object : TypeToken<ArrayList<ZytLabel>>() {}.type)
        // If parsing yields null, nothing is added and the view shows an empty history.
        if (json != null) mHistoryLabels.addAll(json)
        mHistoryLabelView.setLabels(mHistoryLabels)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layouy_search_for_answer_act)
    }

    /**
     * Tapping a label reruns its query: the field shows the text, which triggers the watcher, and
     * the result page opens. History is not changed.
     */
    override fun onItemChildClick(view: TextView, position: Int) {
        //标签点击后
        val search_key = view.text.toString()
        et_search.setText(search_key)
        val bundle = Bundle()
        bundle.putString("search_key", search_key)
        ZytUIHelper.start(mContext!!, ZytSearchResultForAnswerAct::class.java, bundle)
    }
}
