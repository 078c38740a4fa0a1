/*
 * Shows a popup that pages through the comments for one course and type, and lets the user post a
 * new comment. setView must run after getView has inflated the layout, because it stores the
 * course id and type, binds the adapter to the shared mDataList and requests page 1. Each page
 * response goes to mApiResp, which replaces the list on page 1 or appends to it on later pages,
 * then tells the adapter whether more pages remain. Load-more raises pageNum before fetching, and
 * a failed fetch lowers it again. A successful post resets to page 1 and reloads, while a keyboard
 * listener lifts the input bar by the keyboard height.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytComment
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytCommentAdapter
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytSoftKeyboardUtil

/**
 * 评论
 */
class ZytCommentPop(mActivity: Activity) : ZytBasePop(mActivity) {

    /**
     * Page to request next; when it is 1 the response replaces the list instead of appending.
     * Load-more, the failure rollback and a successful post all change it.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    private lateinit var courseId: String
    private lateinit var type: String
    private lateinit var commentRecycler: RecyclerView
    private lateinit var submitComment: TextView
    private lateinit var contnent: EditText
    private lateinit var zytCommentAdapter: ZytCommentAdapter
    private lateinit var btn_close: LinearLayout
    private lateinit var tv_comm_num: TextView
    private lateinit var mEmptyView: ZytEmptyView
    private lateinit var llyt_bottom: LinearLayout
    /**
     * This same list instance is handed to the adapter in setView, so responses change it in place
     * and then call notifyDataSetChanged rather than passing the adapter a new list.
     */
    private var mDataList = ArrayList<ZytComment>()

    private val mApiResp = object : IZytApiResp<ZytPageData<ZytComment>> {
        override fun success(data: ZytPageData<ZytComment>) {
            tv_comm_num.text = data.totalCount.toString() + "条评论"
            // The response must carry a list; a null list throws a NullPointerException here.
            val list = data.list!!
            if (pageNum == 1) {
                mDataList.clear()
            }
            mDataList.addAll(list)
            zytCommentAdapter.notifyDataSetChanged()
            // The total across all loaded pages decides this, so the empty view shows only when
            // nothing at all has been loaded, not when just the latest page is empty.
            mEmptyView.visibility = if (mDataList.size > 0) View.GONE else View.VISIBLE
            val pageCount = data.pageCount!!
            // Paging ends once pageNum reaches pageCount. With pageCount 3, pages 1 and 2
            // report complete, and page 3 ends loading.
            if (pageCount.toInt() > pageNum) {
                zytCommentAdapter.loadMoreComplete()
            } else {
                zytCommentAdapter.loadMoreEnd()
            }
        }

        override fun fail(t: Throwable) {
            // This undoes the increment made by the load-more listener, so the next retry asks for
            // the same page again; page 1 is never lowered.
            if (pageNum > 1) pageNum--
            zytCommentAdapter.loadMoreFail()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun onFinally() {

        }
    }

    private val mAddApiResp = object : IZytApiResp<String> {
        override fun success(data: String) {
            ZytHelper.toastShort("评论成功")
            // Going back to the first page makes the reload replace the list, so the new comment
            // and the refreshed total appear together.
            pageNum = 1
            loadData()
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun onFinally() {

        }

    }

    override fun getView(inflater: LayoutInflater): View {
        val view = infalter.inflate(R.layout.layout_comment_pop, null)
        commentRecycler = view.findViewById(R.id.id_comment_recycler)
        submitComment = view.findViewById(R.id.id_submit_comment)
        contnent = view.findViewById(R.id.id_comment_content_pop)
        tv_comm_num = view.findViewById(R.id.tv_comm_num)
        btn_close = view.findViewById(R.id.btn_close)
        mEmptyView = view.findViewById(R.id.mEmptyView)
        llyt_bottom = view.findViewById(R.id.llyt_bottom)
        submitComment.setOnClickListener(this)
        btn_close.setOnClickListener(this)
        // The keyboard height becomes the bottom margin of the input bar, so the bar stays above
        // the keyboard; closing the keyboard sets the margin back to zero.
        ZytSoftKeyboardUtil.observeSoftKeyboard(activity, object : ZytSoftKeyboardUtil.OnSoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                ZytLog.d("请求","keyHeight=="+keyboardHeightInPx)
                setCommLayout(keyboardHeightInPx)
            }

            override fun onSoftKeyboardClosed() {
                setCommLayout(ZytScreen.dp2px(0))
            }
        })
        // Submit starts unselected and unclickable, and the watcher below enables it only while
        // the trimmed text is non-empty, so whitespace-only text leaves it disabled.
        submitComment.isSelected = false
        submitComment.isClickable = false
        contnent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().length > 0) {
                    submitComment.isSelected = true
                    submitComment.isClickable = true
                } else {
                    submitComment.isSelected = false
                    submitComment.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        return view
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_close -> {
                ZytSoftKeyboardUtil.hideKeyBoard(contnent)
                dismiss()
            }
            R.id.id_submit_comment -> {
                //登录检测
                val loginAndLogin = ZytUserHelper.checkLoginAndLogin(activity)
                // addComment is sent only when the login check returns true; otherwise the click
                // does nothing more here.
                if (loginAndLogin) {
                    ZytApi.addComment(type, courseId, contnent.text.toString(), mAddApiResp)
                }
            }
        }
    }

    override fun popSetting() {
        mPopWindow.animationStyle = R.style.ActionSheetDialogAnimation
        // A focusable popup is needed for the EditText inside it to receive keyboard input.
        mPopWindow.isFocusable = true
        mPopWindow.isOutsideTouchable = true
        mPopWindow.setClippingEnabled(false)
        val drawable = ColorDrawable(Color.parseColor("#00000000"))// 控制popupwindow点击屏幕其他地方消失
        // 和输入法有关,设置为SOFT_INPUT_ADJUST_RESIZE
        mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopWindow.setBackgroundDrawable(drawable)
    }

    fun setView(courseId: String, type: String) {
        this.courseId = courseId
        this.type = type
        // This uses views from getView, so it must run after inflation; each call creates a new
        // adapter over the same mDataList.
        commentRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        zytCommentAdapter = ZytCommentAdapter()
        zytCommentAdapter.setNewData(mDataList)
        commentRecycler.adapter = zytCommentAdapter
        // The page number is raised before fetching, and mApiResp.fail lowers it again if the
        // request fails.
        zytCommentAdapter.setOnLoadMoreListener {
            pageNum++
            loadData()
        }

        pageNum = 1
        loadData()
    }

    private fun loadData() {
        // Every list request, first page or load-more, reports back through mApiResp; the page
        // number and size are sent as strings.
        ZytApi.getCommentList(pageNum.toString(), pageSize.toString(), courseId, type, mApiResp)
    }

    /**
     * The bar's parent must be a RelativeLayout for this cast to work; assigning layoutParams back
     * makes the changed bottom margin take effect.
     */
    private fun setCommLayout(mKeyboardHeight:Int){
        //设置软件盘的滚动距离
        val layoutParams = llyt_bottom.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = mKeyboardHeight
        llyt_bottom.layoutParams = layoutParams
    }
}
