/*
 * Shows one teacher's profile and a strip of Q&A labels above a paged list of that teacher's
 * answers. loadData starts two unordered requests: one fills the header and labels, the other
 * loads page mPageNum of answers for the current mLabelId. Tapping a label resets paging and
 * reloads the list for that label, and scrolling to the bottom fetches the next page while
 * isHasMore holds. Tapping an answer requires login, then either offers a purchase or opens the
 * detail screen, depending on hasPay. Login and payment events from the event bus rerun loadData.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytQaLabel
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytClassicAnswerAdapter
import com.calrenor.health.treatment.ui.adapter.ZytClassicAnswerLabelAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytAffirmPop
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.ui.view.flowlayout.FlowLayout
import com.calrenor.health.treatment.ui.view.flowlayout.ZytTagFlowLayout
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytString

import org.greenrobot.eventbus.Subscribe

/**
 * 经典问答页面
 */
class ZytClassicAnswerAct : ZytBaseAct(), ZytTagFlowLayout.OnTagClickListener {

    /**
     * These flags are set at construction, so they are in place before onCreate runs.
     */
    init {
        setHasPageHelper(true)
        setHasTitlebar(true)
    }

    private lateinit var iv_experts_head: ZytRoundImage
    private lateinit var tv_experts_name: TextView
    private lateinit var tv_experts_type: TextView
    private lateinit var tv_experts_position: TextView
    private lateinit var tv_experts_good_at: TextView
    private lateinit var fl_label_answer: ZytTagFlowLayout
    private lateinit var mRecyclerView: RecyclerView

    //标签
    private var mDataList_label = ArrayList<ZytQaLabel>()
    private lateinit var mAdapter_label: ZytClassicAnswerLabelAdapter

    //回答
    var mDataList_answer = ArrayList<ZytQaRecommend>()
    private lateinit var mAdapter_answer: ZytClassicAnswerAdapter

    //分页
    private var isHasMore = false

    //师傅id
    private var mTeacherId = ""

    //标签id
    private var mLabelId = ""

    //页码
    private var mPageNum = 1
    /**
     * Also the threshold for isHasMore: a page of 10 items means more may follow, while a page of
     * 7 ends paging.
     */
    private var mPageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setView(R.layout.layout_classic_answer_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().run {
            setRightVisibility(View.INVISIBLE)
            setCenterTitle("经典问答")
        }
    }

    override fun initView() {
        //get teacher_id
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("teacher_id")) {
                // Without the extra, mTeacherId stays an empty string and is still sent to both
                // requests.
                mTeacherId = bundle.getString("teacher_id", "")
            }
        }
        iv_experts_head = findViewById(R.id.iv_experts_head)
        tv_experts_name = findViewById(R.id.tv_experts_name)
        tv_experts_type = findViewById(R.id.tv_experts_type)
        tv_experts_position = findViewById(R.id.tv_experts_position)
        tv_experts_good_at = findViewById(R.id.tv_experts_good_at)

        fl_label_answer = findViewById(R.id.fl_label_answer)
        // The label adapter shares mDataList_label, so onTagClick positions index straight into
        // it.
        mAdapter_label = ZytClassicAnswerLabelAdapter(mContext!!, mDataList_label)
        fl_label_answer.setAdapter(mAdapter_label)
        fl_label_answer.setOnTagClickListener(this)

        mRecyclerView = findViewById(R.id.rv_answer)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter_answer = ZytClassicAnswerAdapter(mDataList_answer)
        //自定义空页面
        mAdapter_answer.emptyView = ZytEmptyView(mContext)
        mRecyclerView.adapter = mAdapter_answer
        // position indexes mDataList_answer directly, which works because the adapter is backed by
        // that list.
        mAdapter_answer.setOnItemClickListener { adapter, view, position ->
            val entity = mDataList_answer[position]
            //是否登录
            if (!ZytUserHelper.checkLoginAndLogin(this@ZytClassicAnswerAct)) {
                return@setOnItemClickListener
            }
            // hasPay values other than "0" and "1" make the tap do nothing.
            when (entity.hasPay) {
                "0" -> {
                    //未买
                    val affirmPop = ZytAffirmPop(this@ZytClassicAnswerAct)
                    affirmPop.setTitle("您尚未购买该问答，是否需要购买？")
                    affirmPop.showPopView()
                    affirmPop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                        override fun onClickIndex(index: Int) {
                            affirmPop.dismiss()
                            //购买
                            val bundle1 = Bundle()
                            bundle1.putString("consult_id", entity.qaId)
                            bundle1.putString("enter_pay_tag", "3")
                            // Pay tag "3" is the value dealEvent watches for, so a completed
                            // purchase reloads this page.
                            ZytUIHelper.start(mContext!!, ZytConsultPayAct::class.java, bundle1)
                        }

                        override fun onCancel() {

                        }
                    })
                }
                "1" -> {
                    //已买
                    val bundle1 = Bundle()
                    bundle1.putString("consult_id", entity.qaId)
                    bundle1.putString("enter_consult_detail_page_tag", "2")
                    ZytUIHelper.start(mContext!!, ZytConsultDetailAct::class.java, bundle1)
                }
            }
        }
        val scrollCallback = object : ZytScrollCallback {
            override fun onScrollBottom() {
                // isHasMore stays false until a page returns at least mPageSize items, so
                // scrolling does nothing before the first full page.
                if (isHasMore) {
                    getTeacherRecommendQAByLabel()
                }
            }
        }
        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(scrollCallback))
    }

    override fun loadData() {
        // Only a successful teacher-detail response replaces this loading view with the content
        // view; the answer request does not.
        mPageHelper!!.showLoadingView()
        //1.获取标签列表
        getTeacherRecommendQAMore()
        //2.根据标签获取名老中医的答案
        mPageNum = 1
        // Resetting to page 1 makes the success handler clear the old answers instead of appending
        // to them.
        getTeacherRecommendQAByLabel()
    }

    /**
     * 获取老师详情和标签列表
     */
    private fun getTeacherRecommendQAMore() {
        ZytApi.getTeacherRecommendQAMore(mTeacherId, object : IZytApiResp<ZytTeacherDetail> {
            override fun success(data: ZytTeacherDetail) {
                mPageHelper!!.showContentView()
                //头像
                ZytImage.loadImage(mContext, data.headImage!!, iv_experts_head)
                val teacherName = data.teacherName
                if (teacherName != null)
                    tv_experts_name.text = ZytString.formatTeacherName(teacherName)
                val categoryName = data.categoryName
                if (categoryName != null)
                    tv_experts_type.text = categoryName
                val teacherTitle = data.teacherTitle
                if (teacherTitle != null)
                    tv_experts_position.text = teacherTitle
                val teacherExpertise = data.teacherExpertise
                if (teacherExpertise != null)
                    tv_experts_good_at.text = teacherExpertise
                val list = data.qaLabelList!!
                mDataList_label.clear()
                mDataList_label.addAll(list)
                mAdapter_label.notifyDataChanged()
                // The tag strip is hidden when the teacher has no labels.
                if (mDataList_label.size > 0) {
                    fl_label_answer.visibility = View.VISIBLE
                } else {
                    fl_label_answer.visibility = View.GONE
                }
            }

            override fun fail(t: Throwable) {
                mPageHelper!!.showErrorView()
            }

            override fun empty(msg: String) {

            }

            override fun onFinally() {

            }
        })
    }


    /**
     * 根据标签id获取名老中医回答列表
     */
    private fun getTeacherRecommendQAByLabel() {
        ZytApi.getTeacherRecommendQAByLabel(mTeacherId,
                mLabelId,
                mPageNum,
                mPageSize,
                object : IZytApiResp<ZytPageData<ZytQaRecommend>> {
                    override fun success(data: ZytPageData<ZytQaRecommend>) {
                        val list = data.list!!
                        val size = list.size
                        // Page 1 replaces the list and later pages append to it; for example, page
                        // 1 returning 10 items gives isHasMore true and mPageNum 2, then page 2
                        // returning 4 items appends them and sets isHasMore false.
                        if (mPageNum == 1) {
                            mDataList_answer.clear()
                        }
                        mDataList_answer.addAll(list)
                        isHasMore = size >= mPageSize
                        // The page number advances only on success, so a failed page is requested
                        // again at the next bottom scroll.
                        mPageNum++
                        //刷新页面
                        mAdapter_answer.notifyDataSetChanged()
                    }

                    // A failure on any page, even after earlier pages loaded, switches the whole
                    // screen to the error view.
                    override fun fail(t: Throwable) {
                        mPageHelper!!.showErrorView()
                    }

                    override fun empty(msg: String) {

                    }

                    override fun onFinally() {

                    }
                })
    }

    override fun click(v: View): Boolean {
        return false
    }

    /**
     * 标签点击事件
     */
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        val entity = mDataList_label[position]
        // A null labelId becomes an empty string, and tapping the same label again reloads its
        // first page.
        mLabelId = entity.labelId ?: ""
        // Resetting before the request makes the result replace the answers of the previous label.
        mPageNum = 1
        getTeacherRecommendQAByLabel()
        return true
    }

    /**
     * 刷新页面
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        // content is cast to String, so both event types handled here must carry a String payload.
        when (even.evenType) {
            "event_login_in" -> {
                //登录成功
                val answer = even.content as String
                if (answer == "refresh_data") {
                    loadData()
                }
            }
            "event_pay_success_close_or_refresh_page" -> {
                val info = even.content as String
                when (info) {
                    "3" -> {
                        ZytLog.d("ZytBaseAct", "支付成功,刷新经典问答页面")
                        loadData()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart until onDestroy, so events that arrive while the screen
        // is stopped still reload it.
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }
}
