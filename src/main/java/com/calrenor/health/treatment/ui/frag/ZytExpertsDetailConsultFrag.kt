/*
 * Shows an expert's consultation options and sample Q&A, built from a ZytTeacherDetail read from
 * the fragment arguments in createView. initView binds the views and adapters. initData then calls
 * dealData, which shows or hides the four consultation types by their "1" flags, fills prices,
 * selects a default type and loads the label and Q&A lists, so initView must run before initData.
 * The chosen type is kept in mCurrConsultType: setSelectConsultType writes it, and the consult
 * button sends it, with the teacher id and name, to ZytAddConsultAct. Tapping a Q&A item needs a
 * login and opens either the consult detail or, after a purchase prompt, the pay screen.
 */
package com.calrenor.health.treatment.ui.frag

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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytQaLabel
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.ui.act.ZytAddConsultAct
import com.calrenor.health.treatment.ui.act.ZytClassicAnswerAct
import com.calrenor.health.treatment.ui.act.ZytConsultDetailAct
import com.calrenor.health.treatment.ui.act.ZytConsultPayAct
import com.calrenor.health.treatment.ui.act.ZytExpertsDetailAct
import com.calrenor.health.treatment.ui.adapter.ZytClassicAnswerAdapter
import com.calrenor.health.treatment.ui.adapter.ZytClassicAnswerLabelAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.pop.ZytAffirmPop
import com.calrenor.health.treatment.ui.view.flowlayout.ZytTagFlowLayout
import com.calrenor.health.treatment.util.ZytHelper

/**
 *  专家详情，联系专家列表
 */
class ZytExpertsDetailConsultFrag : ZytBaseFrag() {

    /**
     * The four consultation types (text, phone, video, report) each have a selector, a price label
     * and an arrow; setSelectConsultType sets the selected state and arrow visibility so that only
     * the chosen type is marked.
     */
    private lateinit var btn_select_tw // 图文
            : RelativeLayout
    private lateinit var tv_price_tw // 图文价格
            : TextView
    private lateinit var btn_select_phone // 电话咨询
            : RelativeLayout
    private lateinit var tv_price_phone // 电话咨询
            : TextView
    private lateinit var btn_select_sp // 视频咨询
            : RelativeLayout
    private lateinit var tv_price_sp // 视频咨询价格
            : TextView
    private lateinit var iv_arrow_tw // 图文箭头
            : ImageView
    private lateinit var iv_arrow_phone // 电话咨询箭头
            : ImageView
    private lateinit var iv_arrow_sp // 视频咨询箭头
            : ImageView
    private lateinit var tv_select_tips // 专家说明
            : TextView
    private lateinit var btn_answer_more // 问答更多
            : LinearLayout
    private lateinit var fl_label_answer // 问答标签
            : ZytTagFlowLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var btn_consult // 立即咨询
            : TextView
    /**
     * The two row layouts of a type are always shown or hidden together in dealData.
     */
    private lateinit var llyt_tw // 图文布局
            : LinearLayout
    private lateinit var llyt_tw_2 // 图文布局
            : LinearLayout
    private lateinit var llyt_phone // 电话咨询
            : LinearLayout
    private lateinit var llyt_phone_2 // 电话咨询布局
            : LinearLayout
    private lateinit var llyt_sp // 视频咨询
            : LinearLayout
    private lateinit var llyt_sp_2 // 视频咨询布局
            : LinearLayout
    private lateinit var llyt_bg // 电子报告布局
            : LinearLayout
    private lateinit var llyt_bg_2 // 电子报告布局
            : LinearLayout
    private lateinit var btn_select_bg // 电子报告
            : RelativeLayout
    private lateinit var tv_price_bg // 电子报告价格
            : TextView
    private lateinit var iv_arrow_bg // 电子报告箭头
            : ImageView

    private lateinit var mAdapter_label: ZytClassicAnswerLabelAdapter
    private lateinit var mAdapter_answer: ZytClassicAnswerAdapter

    /**
     * Backing list handed to the label adapter in initView; dealData clears and refills this same
     * list, so the adapter keeps its reference.
     */
    private var mDataList_label = arrayListOf<ZytQaLabel>()
    /**
     * Backing list of the answer adapter; the item click handler indexes into it by adapter
     * position, so it must stay in step with the adapter.
     */
    var mDataList_answer = arrayListOf<ZytQaRecommend>()

    // 医生详情
    private var mTeacherDetail: ZytTeacherDetail? = null

    // 当前选择的咨询类型
    private var mCurrConsultType: String = ""

    // 处理数据
    private fun dealData() {
        // A flag of "1" means the type is offered; its price is read with !!, so an offered type
        // with a null price throws. With qaTextPrice "50", the label reads "¥50/次".
        if ("1" == mTeacherDetail!!.qaText) {
            llyt_tw.visibility = View.VISIBLE
            llyt_tw_2.visibility = View.VISIBLE
            val qaTextPrice = mTeacherDetail!!.qaTextPrice!!
            tv_price_tw.text = "¥" + qaTextPrice + "/次"
        } else {
            llyt_tw.visibility = View.GONE
            llyt_tw_2.visibility = View.GONE
        }
        if ("1" == mTeacherDetail!!.qaPhone) {
            llyt_phone.visibility = View.VISIBLE
            llyt_phone_2.visibility = View.VISIBLE
            val qaPhonePrice = mTeacherDetail!!.qaPhonePrice!!
            // Phone and video prices are per time slot: with price "100" and qaPhoneTime "15", the
            // label reads "¥100/15分钟".
            tv_price_phone.text = "¥" + qaPhonePrice + "/" + mTeacherDetail!!.qaPhoneTime + "分钟"
        } else {
            llyt_phone.visibility = View.GONE
            llyt_phone_2.visibility = View.GONE
        }
        if ("1" == mTeacherDetail!!.qaVideo) {
            llyt_sp.visibility = View.VISIBLE
            llyt_sp_2.visibility = View.VISIBLE
            val qaVideoPrice = mTeacherDetail!!.qaVideoPrice!!
            tv_price_sp.text = "¥" + qaVideoPrice + "/" + mTeacherDetail!!.qaVideoTime + "分钟"
        } else {
            llyt_sp.visibility = View.GONE
            llyt_sp_2.visibility = View.GONE
        }
        // Report is priced per use, like text.
        if ("1" == mTeacherDetail!!.qaReport) {
            llyt_bg.visibility = View.VISIBLE
            llyt_bg_2.visibility = View.VISIBLE
            val qaReportPrice = mTeacherDetail!!.qaReportPrice!!
            tv_price_bg.text = "¥" + qaReportPrice + "/次"
        } else {
            llyt_bg.visibility = View.GONE
            llyt_bg_2.visibility = View.GONE
        }
        // Runs after the rows are set up, so the default is chosen from the same flags that decide
        // visibility.
        setSelectDefaultConsult()
        // Both lists are required non-null; they replace the previous contents rather than
        // appending.
        val qaLabelList = mTeacherDetail!!.qaLabelList!!
        mDataList_label.clear()
        mDataList_label.addAll(qaLabelList)
        // The flow layout only redraws its tags after this notification.
        mAdapter_label.notifyDataChanged()
        val qaRecommendList = mTeacherDetail!!.qaRecommendList!!
        mDataList_answer.clear()
        mDataList_answer.addAll(qaRecommendList)
        // Empty sections are hidden one by one; the "more" entry is hidden only when both the
        // labels and the answers are empty.
        if (mDataList_label.size == 0) {
            fl_label_answer.visibility = View.GONE
        }
        if (mDataList_answer.size == 0) {
            // Looks up the same rv_answer view that initView stored in mRecyclerView.
            requireView().findViewById<RecyclerView>(R.id.rv_answer).visibility = View.GONE
        }
        if (mDataList_label.size == 0 && mDataList_answer.size == 0) {
            btn_answer_more.visibility = View.GONE
        }
    }

    // 设置选中的咨询类型
    private fun setSelectConsultType(type: String) {
        // The type is stored before the UI update and is what the consult button sends; it takes
        // the codes "1" to "4", the same codes used by onClick and setSelectDefaultConsult.
        mCurrConsultType = type
        when (type) {
            "1" -> { // 图文
                btn_select_tw.isSelected = true
                btn_select_phone.isSelected = false
                btn_select_sp.isSelected = false
                btn_select_bg.isSelected = false
                iv_arrow_tw.visibility = View.VISIBLE
                iv_arrow_phone.visibility = View.GONE
                iv_arrow_sp.visibility = View.GONE
                iv_arrow_bg.visibility = View.GONE
                val qaTextDesc = mTeacherDetail!!.qaTextDesc
                // The tip text is replaced only when a description exists, so a null description
                // leaves the text of the previously selected type on screen.
                if (null != qaTextDesc) {
                    tv_select_tips.text = qaTextDesc
                }
                val qaTextPrice = mTeacherDetail!!.qaTextPrice!!
                // With price "50", the button reads "立即咨询（50元/次）".
                btn_consult.text = "立即咨询（" + qaTextPrice + "元/次）"
            }
            "2" -> { // 电话咨询
                btn_select_tw.isSelected = false
                btn_select_phone.isSelected = true
                btn_select_sp.isSelected = false
                btn_select_bg.isSelected = false
                iv_arrow_tw.visibility = View.GONE
                iv_arrow_phone.visibility = View.VISIBLE
                iv_arrow_sp.visibility = View.GONE
                iv_arrow_bg.visibility = View.GONE
                val qaPhoneDesc = mTeacherDetail!!.qaPhoneDesc
                if (null != qaPhoneDesc) {
                    tv_select_tips.text = qaPhoneDesc
                }
                val qaPhonePrice = mTeacherDetail!!.qaPhonePrice!!
                // With price "100" and qaPhoneTime "15", the button reads "立即咨询（100元/15分钟）".
                btn_consult.text = "立即咨询（" + qaPhonePrice + "元/" + mTeacherDetail!!.qaPhoneTime + "分钟）"
            }
            "3" -> { // 视频咨询
                btn_select_tw.isSelected = false
                btn_select_phone.isSelected = false
                btn_select_sp.isSelected = true
                btn_select_bg.isSelected = false
                iv_arrow_tw.visibility = View.GONE
                iv_arrow_phone.visibility = View.GONE
                iv_arrow_sp.visibility = View.VISIBLE
                iv_arrow_bg.visibility = View.GONE
                val qaVideoDesc = mTeacherDetail!!.qaVideoDesc
                if (null != qaVideoDesc) {
                    tv_select_tips.text = qaVideoDesc
                }
                val qaVideoPrice = mTeacherDetail!!.qaVideoPrice!!
                // Same price-per-slot format as the phone branch, using the video fields.
                btn_consult.text = "立即咨询（" + qaVideoPrice + "元/" + mTeacherDetail!!.qaVideoTime + "分钟）"
            }
            "4" -> { // 电子报告
                btn_select_tw.isSelected = false
                btn_select_phone.isSelected = false
                btn_select_sp.isSelected = false
                btn_select_bg.isSelected = true
                iv_arrow_tw.visibility = View.GONE
                iv_arrow_phone.visibility = View.GONE
                iv_arrow_sp.visibility = View.GONE
                iv_arrow_bg.visibility = View.VISIBLE
                val qaReportDesc = mTeacherDetail!!.qaReportDesc
                if (null != qaReportDesc) {
                    tv_select_tips.text = qaReportDesc
                }
                val qaReportPrice = mTeacherDetail!!.qaReportPrice!!
                // Same per-use format as the text branch, using the report price.
                btn_consult.text = "立即咨询（" + qaReportPrice + "元/次）"
            }
        }
    }

    // 设置默认选择显示
    private fun setSelectDefaultConsult() {
        // Priority is text, then phone, then video, then report. If no flag is "1", nothing is
        // selected and mCurrConsultType stays empty, which the consult click checks.
        if ("1" == mTeacherDetail!!.qaText) {
            setSelectConsultType("1")
        } else if ("1" == mTeacherDetail!!.qaPhone) {
            setSelectConsultType("2")
        } else if ("1" == mTeacherDetail!!.qaVideo) {
            setSelectConsultType("3")
        } else if ("1" == mTeacherDetail!!.qaReport) {
            setSelectConsultType("4")
        }
    }

    //--------------------------------------程序----------------------------------------
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The detail is read before the layout is inflated; requireArguments throws when the
        // fragment has no arguments, and a missing "teacher_detail" leaves null, which the later
        // !! reads turn into a crash.
        mTeacherDetail = requireArguments().getParcelable("teacher_detail")
        return inflater.inflate(R.layout.layout_experts_detail_consult_frag, container)
    }

    override fun initData() {
        // dealData writes to views and to mAdapter_label, so it depends on initView having bound
        // them.
        dealData()
    }

    override fun initView() {
        btn_select_tw = findView(R.id.btn_select_tw) // 图文
        tv_price_tw = findView(R.id.tv_price_tw) // 图文价格
        btn_select_phone = findView(R.id.btn_select_phone) // 电话咨询
        tv_price_phone = findView(R.id.tv_price_phone) // 电话咨询价格
        btn_select_sp = findView(R.id.btn_select_sp) // 视频约时间
        tv_price_sp = findView(R.id.tv_price_sp) // 视频约时间价格
        iv_arrow_tw = findView(R.id.iv_arrow_tw) // 图文箭头
        iv_arrow_phone = findView(R.id.iv_arrow_phone) // 电话咨询箭头
        iv_arrow_sp = findView(R.id.iv_arrow_sp) // 视频约时间箭头
        tv_select_tips = findView(R.id.tv_select_tips) // 专家说明
        btn_answer_more = findView(R.id.btn_answer_more) //问答更多
        fl_label_answer = findView(R.id.fl_label_answer) // 问答标签
        mRecyclerView = findView(R.id.rv_answer) // 问答
        btn_consult = findView(R.id.btn_consult) // 立即咨询
        llyt_tw = findView(R.id.llyt_tw) // 图文布局
        llyt_tw_2 = findView(R.id.llyt_tw_2) // 图文布局
        llyt_phone = findView(R.id.llyt_phone) // 电话咨询布局
        llyt_phone_2 = findView(R.id.llyt_phone_2) // 电话咨询布局
        llyt_sp = findView(R.id.llyt_sp) // 视频咨询
        llyt_sp_2 = findView(R.id.llyt_sp_2) // 视频咨询布局
        llyt_bg = findView(R.id.llyt_bg) // 电子报告布局
        llyt_bg_2 = findView(R.id.llyt_bg_2) // 电子报告布局
        btn_select_bg = findView(R.id.btn_select_bg) // 电子报告
        tv_price_bg = findView(R.id.tv_price_bg) // 电子报告
        iv_arrow_bg = findView(R.id.iv_arrow_bg) // 电子报告箭头
        // The fragment itself handles these six clicks, and onClick routes them by view id.
        btn_select_tw.setOnClickListener(this)
        btn_select_phone.setOnClickListener(this)
        btn_select_sp.setOnClickListener(this)
        btn_answer_more.setOnClickListener(this)
        btn_consult.setOnClickListener(this)
        btn_select_bg.setOnClickListener(this)

        // 问答标签
        mAdapter_label = ZytClassicAnswerLabelAdapter(requireContext(), mDataList_label)
        // The label adapter shares mDataList_label, which dealData fills later.
        fl_label_answer.adapter = mAdapter_label
        // 问答列表
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter_answer = ZytClassicAnswerAdapter(mDataList_answer)
        mRecyclerView.adapter = mAdapter_answer
        // A tap only acts after the login check passes; what happens next depends on whether the
        // answer was paid for.
        mAdapter_answer.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val mEntity = mDataList_answer[position]
                // Casts the host context to ZytExpertsDetailAct, so this fragment must be hosted
                // by that activity or the tap throws ClassCastException.
                if (ZytUserHelper.checkLoginAndLogin(context as ZytExpertsDetailAct)) {
                    // "1" opens the answer detail, "0" offers to buy it, and any other value does
                    // nothing.
                    when (mEntity.hasPay) {
                        "1" -> {
                            val bundle = Bundle()
                            bundle.putString("consult_id", mEntity.qaId)
                            // The detail screen receives the answer id plus an entry tag of "2".
                            bundle.putString("enter_consult_detail_page_tag", "2")
                            ZytUIHelper.start(requireContext(), ZytConsultDetailAct::class.java, bundle)
                        }
                        "0" -> {
                            val pop = ZytAffirmPop(context as ZytExpertsDetailAct)
                            pop.setTitle("您尚未购买该问答，是否需要购买？")
                            pop.showPopView()
                            // The listener is attached right after the pop-up is shown, and it
                            // captures mEntity so that the confirm action uses the tapped answer.
                            pop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                                // Any confirm index dismisses the pop-up and opens the pay screen
                                // for this answer with entry tag "3".
                                override fun onClickIndex(index: Int) {
                                    pop.dismiss()
                                    val bundle = Bundle()
                                    bundle.putString("consult_id", mEntity.qaId)
                                    bundle.putString("enter_pay_tag", "3")
                                    ZytUIHelper.start(context!!, ZytConsultPayAct::class.java, bundle)
                                }

                                // Cancelling needs no action here.
                                override fun onCancel() {}
                            })
                        }
                    }
                }
            }
        })
    }

    //--------------------------------------监听----------------------------------------
    override fun onClick(v: View?) {
        // The view is dereferenced with !!, so this handler expects a non-null view from the click
        // source.
        when (v!!.id) {
            R.id.btn_select_tw -> { // 图文
                setSelectConsultType("1")
            }
            R.id.btn_select_phone -> { // 电话咨询
                setSelectConsultType("2")
            }
            R.id.btn_select_sp -> { // 视频约时间
                setSelectConsultType("3")
            }
            R.id.btn_select_bg -> { // 电子报告
                setSelectConsultType("4")
            }
            R.id.btn_answer_more -> { // 问答更多
                val bundle = Bundle()
                // Opens the full Q&A list for this expert by teacher id only.
                bundle.putString("teacher_id", mTeacherDetail!!.teacherId)
                ZytUIHelper.start(requireContext(), ZytClassicAnswerAct::class.java, bundle)
            }
            R.id.btn_consult -> { // 立即咨询
                // Uses the same host cast and login gate as the Q&A item tap.
                if (ZytUserHelper.checkLoginAndLogin(context as ZytExpertsDetailAct)) {
                    // An empty type means setSelectDefaultConsult found no offered type, so the
                    // user gets a toast and no screen opens.
                    if (mCurrConsultType.isEmpty()) {
                        ZytHelper.toastShort("该专家还没有开启咨询类型")
                        return
                    }
                    // Passes the current type code together with the teacher id and name; the
                    // "Teacher_name" key is spelled as written and must be matched exactly by the
                    // screen that reads it.
                    val bundle = Bundle().apply {
                        putString("consult_type", mCurrConsultType)
                        putString("teacher_id", mTeacherDetail!!.teacherId)
                        putString("Teacher_name", mTeacherDetail!!.teacherName)
                    }
                    ZytUIHelper.start(requireContext(), ZytAddConsultAct::class.java, bundle)
                }
            }
        }
    }
}
