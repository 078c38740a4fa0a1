/*
 * Shows one question-and-answer consultation: the expert header, the question text, a paged list
 * of messages and an action button that opens a chat, a voice call or a video call. Each onResume
 * shows the loading view and requests the consultation detail by the id read from the intent in
 * initView. A successful reply goes to dealData, which fills the views and stores the order that
 * click later reads, and then the first message page is requested. Later pages load when the list
 * is scrolled to the bottom and the previous page came back full. The entry tag decides whether
 * the asker's name and the action button can appear at all.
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
import com.calrenor.health.treatment.entity.ZytConsultDetail
import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytConsultDetailAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytString
import com.calrenor.health.treatment.util.im.ZytIMHelper
import com.calrenor.health.treatment.util.trtc.ZytTRTCHelper

class ZytConsultDetailAct : ZytBaseAct() {
    /**
     * Set only by dealData after a successful detail request; click dereferences it with !!, so
     * the button and toolbar actions rely on the detail having loaded first.
     */
    private var mConsultOrder: ZytConsultOrder? = null

    /**
     * 咨询ID
     */
    private var mConsultId: String = ""

    /**
     * 页面入口标识
     */
    private var mEnterPageTag: String = "1"

    private lateinit var iv_experts_head: ZytRoundImage
    private lateinit var tv_experts_name: TextView
    private lateinit var tv_experts_type: TextView
    private lateinit var tv_experts_position: TextView
    private lateinit var tv_experts_good_at: TextView
    private lateinit var tv_qa_user_name: TextView
    private lateinit var tv_qa_content: TextView

    private lateinit var btn_call: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ZytConsultDetailAdapter
    private var mDataList: ArrayList<ZytConsultDetail> = ArrayList()

    /**
     * True only when the last page returned at least mPageSize items; it starts false, so the
     * scroll callback requests nothing until a first page has arrived.
     */
    private var isHasMore: Boolean = false
    /**
     * Number of the next page to request; it is reset to 1 before each reload and incremented
     * after every successful page.
     */
    private var mPageNum = 1
    private var mPageSize = 10

    /**
     * Set in the initializer so both flags are in place before onCreate runs.
     */
    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }

    override fun loadData() {
    }

    override fun click(v: View): Boolean {
        when (v.getId()) {
            R.id.btn_call -> {
                // Voice and video return right after starting the call, so the chat code below is
                // skipped for them; an unknown type returns without any action.
                when (mConsultOrder!!.qaType) {
                    "1" -> {

                    }

                    "2" -> { //发起语音
                        ZytLog.d("ZytBaseAct", "发起语音")
                        val userId = mConsultOrder!!.userId!!
                        val userName = mConsultOrder!!.userName!!
                        val userImage = mConsultOrder!!.userImage
                        // Passes the asker's id, name and image together with the consultation id
                        // and qaPhoneTime from the order.
                        ZytTRTCHelper.audioCall(
                            this,
                            userId,
                            userName,
                            userImage,
                            mConsultId,
                            mConsultOrder!!.qaPhoneTime
                        )
                        return false
                    }

                    "3" -> { //发起视频
                        ZytLog.d("ZytBaseAct", "发起视频")
                        val userId = mConsultOrder!!.userId!!
                        val userName = mConsultOrder!!.userName!!
                        val userImage = mConsultOrder!!.userImage
                        // Same call shape as the voice case, but with qaVideoTime.
                        ZytTRTCHelper.videoCall(
                            this,
                            userId,
                            userName,
                            userImage,
                            mConsultId,
                            mConsultOrder!!.qaVideoTime
                        )
                        return false
                    }

                    "4" -> {

                    }

                    else -> return false
                }
                // types "1" and "4" start a chat
                ZytLog.d("ZytBaseAct", "发起聊天")
                // An expert opens a chat with the user who asked; any other user opens a chat with
                // the teacher on the order.
                if (ZytUserHelper.isExperts()) {
                    val userName = mConsultOrder!!.userName!!
                    val userId = mConsultOrder!!.userId!!
                    ZytIMHelper.doChat(userName, userId)
                } else {
                    val userName = mConsultOrder!!.teacherName!!
                    val userId = mConsultOrder!!.teacherUserId!!
                    ZytIMHelper.doChat(userName, userId)
                }
            }
            R.id.id_toolbar_right_layout -> {
                val bundle = Bundle()
                // Hands the order number to the order detail screen under the key orderNumber.
                bundle.putString("orderNumber", mConsultOrder!!.orderNumber)
                ZytUIHelper.start(mContext, ZytOrderDetailForAnswerAct::class.java, bundle)
            }
        }

        return false
    }

    override fun initView() {

        // Extras are read only when consult_id is present; otherwise the id and the entry tag keep
        // their initial values.
        getIntent().getExtras()?.let {
            if (it.containsKey("consult_id")) {
                mConsultId = it.getString("consult_id", "")
                mEnterPageTag = it.getString("enter_consult_detail_page_tag", "1")
            }
        }

        iv_experts_head = findViewById(R.id.iv_experts_head)
        tv_experts_name = findViewById(R.id.tv_experts_name)
        tv_experts_type = findViewById(R.id.tv_experts_type)
        tv_experts_position = findViewById(R.id.tv_experts_position)
        tv_experts_good_at = findViewById(R.id.tv_experts_good_at)
        tv_qa_user_name = findViewById(R.id.tv_qa_user_name)
        tv_qa_content = findViewById(R.id.tv_qa_content)

        mRecyclerView = findViewById(R.id.rv_message)
        btn_call = findViewById(R.id.btn_call)
        btn_call.setOnClickListener(this)

        mRecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        mAdapter = ZytConsultDetailAdapter(mDataList)
        mRecyclerView.setAdapter(mAdapter)
        // Reaching the bottom loads the next page only while isHasMore is true, so a short last
        // page stops any further requests.
        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                if (isHasMore) {
                    getQAMsgList()
                }
            }
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_consult_detail_act)
    }

    /**
     * Reloads on every resume, for example after returning from a call or from the order detail
     * screen, so the status and button state come from a fresh detail.
     */
    override fun onResume() {
        super.onResume()
        mPageHelper.showLoadingView()
        mPageNum = 1
        getQAOnlineDetail()
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("问答详情")
        getTitlebar().setRightCusView(R.layout.layout_titlebar_order_detail)
        getTitlebar().setRightListener(this)
    }

    /**
     * The message list is requested only after this succeeds; fail and empty replies both show the
     * error view and a toast.
     */
    private fun getQAOnlineDetail() {
        ZytApi.getQAOnlineDetail(
            mConsultId,
            object : IZytApiResp<ZytConsultOrder> {
                override fun fail(t: Throwable) {
                    mPageHelper.showErrorView()
                    ZytHelper.toastShort(t.message.toString())
                }

                override fun success(data: ZytConsultOrder) {
                    mPageHelper.showContentView()
                    dealData(data)
                    // Resets to page 1 so the following request replaces the list rather than
                    // appending to it.
                    mPageNum = 1
                    getQAMsgList()
                }

                override fun empty(msg: String) {
                    mPageHelper.showErrorView()
                    ZytHelper.toastShort(msg)
                }

                override fun onFinally() {

                }
            })
    }

    private fun getQAMsgList() {
        ZytApi.getQAMsgList(
            mConsultId, mPageNum, mPageSize,
            object : IZytApiResp<ZytPageData<ZytConsultDetail>> {
                override fun fail(t: Throwable) {
                    ZytHelper.toastShort(t.message.toString())
                }

                override fun success(data: ZytPageData<ZytConsultDetail>) {
                    // The reply's list is required to be non-null here.
                    val tempDataList = data.list!!
                    val num = tempDataList.size
                    // Page 1 replaces the whole list, and later pages append to it.
                    if (mPageNum == 1) {
                        mDataList.clear()
                    }
                    mDataList.addAll(tempDataList)
                    // With mPageSize 10, a page of 10 items sets isHasMore and moves mPageNum from
                    // 1 to 2. A page of 7 items clears isHasMore, which ends scroll loading.
                    isHasMore = num >= mPageSize
                    mPageNum++
                    mAdapter.notifyDataSetChanged()
                }

                // An empty reply leaves the list, the page number and isHasMore as they were.
                override fun empty(msg: String) {

                }

                override fun onFinally() {

                }
            }
        )
    }

    /**
     * Stores the order for click, then fills the header; each nullable field is written only when
     * present, so a missing value keeps whatever the view already shows.
     */
    private fun dealData(data: ZytConsultOrder) {
        mConsultOrder = data

        data.headImage?.let {
            ZytImage.loadImage(
                mContext,
                it,
                iv_experts_head,
                R.drawable.ic_head_default
            )
        }

        data.teacherName?.let {
            tv_experts_name.setText(ZytString.formatTeacherName(it))
        }

        data.categoryName?.let {
            tv_experts_type.setText(it)
        }

        data.teacherTitle?.let {
            tv_experts_position.setText(it)
        }

        data.teacherExpertise?.let {
            tv_experts_good_at.setText(it)
        }

        // Tag "1" shows the asker's name and may show the button; tag "2" hides both; any other
        // tag leaves them as they are.
        when (mEnterPageTag) {
            "1" -> {
                tv_qa_user_name.visibility = View.VISIBLE
                data.qaUserName?.let {
                    tv_qa_user_name.setText("$it：")
                }
                // The button can appear only when orderStatus is "1" and qaStatus is "2"; any
                // other combination hides it.
                if ("1" == data.orderStatus
                    && "2" == data.qaStatus
                ) {
                    // Voice and video buttons are shown only to experts, since click dials the
                    // asker's id for those types; the chat types are shown to everyone. A null or
                    // unknown qaType leaves visibility unchanged.
                    data.qaType?.let {
                        when (it) {
                            "1" -> {
                                btn_call.visibility = View.VISIBLE
                                btn_call.setText("发起聊天")
                            }

                            "2" -> {
                                btn_call.setText("发起语音")
                                btn_call.visibility =
                                    if (ZytUserHelper.isExperts()) View.VISIBLE else View.GONE
                            }

                            "3" -> {
                                btn_call.setText("发起视频")
                                btn_call.visibility =
                                    if (ZytUserHelper.isExperts()) View.VISIBLE else View.GONE
                            }

                            "4" -> {
                                btn_call.visibility = View.VISIBLE
                                btn_call.setText("发起聊天")
                            }
                        }
                    }
                } else {
                    btn_call.visibility = View.GONE
                }
            }

            "2" -> {
                btn_call.visibility = View.GONE
                tv_qa_user_name.visibility = View.GONE
            }
        }

        // Written last and for every entry tag, but only when qaContent is present.
        data.qaContent?.let {
            tv_qa_content.setText(it)
        }
    }

}
