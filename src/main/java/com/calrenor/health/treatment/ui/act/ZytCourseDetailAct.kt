/*
 * Shows one course: it loads the course by the id passed in the intent extras, then fills in the
 * prices, VIP flag, teacher, description and chapter lists, and lets the user collect, share, buy
 * or play chapters. loadData sends the request with mApiResp, and a successful reply goes to
 * dealData, which stores mCourseDetail and fills both chapter adapters. Picking a chapter in
 * either list sets mCurChapter and calls updateChapter to reset the player and mark the chapter in
 * both lists; doAutoPlay then checks purchase state through showBuyTipDialog before calling
 * ZytPlayView.play. Login, logout and successful-payment events fetch the detail again, so the buy
 * and play state follow the current account. Lifecycle, orientation and back-key callbacks are
 * passed on to the player view.
 */
package com.calrenor.health.treatment.ui.act

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytCourseChapter
import com.calrenor.health.treatment.entity.ZytCourseDetail
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytCourseChapterAdapter
import com.calrenor.health.treatment.ui.adapter.ZytCourseOutlineAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.IZytDialogListener
import com.calrenor.health.treatment.ui.view.ZytDialog
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.util.IZytCollectResult
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytRichTextUtil
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytString
import org.greenrobot.eventbus.Subscribe

/**
 * 课程详情
 */
class ZytCourseDetailAct : ZytBaseAct(), IZytCollectResult {

    init {
        // Set in the initializer, so it is already applied before any lifecycle callback of this
        // activity runs.
        setHasTitlebar(false)
    }

    /**
     * Read from the "course_id" extra in initView; loadData closes the screen when it is null or
     * empty.
     */
    private var mCourseId: String? = null
    /**
     * Comes from the "course_img" extra and is used only for the order and share data, never for
     * the on-screen cover.
     */
    private var mCourseImg: String? = null

    private lateinit var mBackView: View
    private lateinit var mToolbarPrice: TextView
    private lateinit var mCollect: ImageView
    private lateinit var mShareNow: View
    private lateinit var mBuyNow: TextView

    private lateinit var mCoursePic: ImageView
    private lateinit var mPlayLayout: LinearLayout
    private lateinit var mPlayView: ZytPlayView
    private lateinit var mPlay: ImageView
    private lateinit var mCourseName: TextView
    private lateinit var mVipFlag: TextView
    private lateinit var mPrice: TextView
    private lateinit var mCourseChapterRView: RecyclerView
    private lateinit var mAuthorHead: ImageView
    private lateinit var mAuthorName: TextView
    private lateinit var mAuthorDesc: TextView
    private lateinit var mCourseDesc: WebView
    private lateinit var mCourseOutlineRView: RecyclerView
    private lateinit var mCourseChapterAdapter: ZytCourseChapterAdapter
    private lateinit var mCourseOutlineAdapter: ZytCourseOutlineAdapter

    /**
     * Stays null until the first successful response; goBuy, collect and share check it before
     * doing anything.
     */
    private var mCourseDetail: ZytCourseDetail? = null

    /**
     * Chapter that the play button and doAutoPlay act on; it is set by dealData and by taps in
     * either list.
     */
    private var mCurChapter: ZytCourseChapter? = null
    /**
     * Never reassigned in this class, so dealData always picks the first child of the first title.
     */
    private var mCurChapterIndex = 0

    /**
     * Every callback dismisses the progress dialog, because loadData shows it before the request;
     * fail shows a toast only when the exception has a message.
     */
    private val mApiResp = object : IZytApiResp<ZytCourseDetail> {
        override fun empty(msg: String) {
            dismissProgressDialog()
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            dismissProgressDialog()
            t.message?.let {
                ZytHelper.toastShort(it)
            }
            t.printStackTrace()
        }

        override fun onFinally() {
            dismissProgressDialog()
        }

        override fun success(data: ZytCourseDetail) {
            dismissProgressDialog()
            dealData(data)
        }
    }

    /**
     * Called on each successful fetch, including refetches after login, logout or payment, so the
     * whole screen is redrawn every time.
     */
    private fun dealData(resp: ZytCourseDetail) {
        mCourseDetail = resp

        mCourseName.text = resp.className
        resp.courseDesc?.let {
            ZytRichTextUtil.loadRichText(it, mCourseDesc)
        }

        val oldPrice = resp.oldPrice
        val newPrice = resp.newPrice
        // Both prices must be present; otherwise the price views keep their earlier text.
        if (oldPrice != null && newPrice != null) {
            mPrice.text = getPriceDesc(oldPrice, newPrice)
            mToolbarPrice.text = getToolbarPriceDesc(oldPrice, newPrice)
        }
        if (resp.isVipUser == "1") {
            mVipFlag.visibility = View.VISIBLE
            mVipFlag.text = "VIP"
        } else {
            mVipFlag.visibility = View.GONE
            mVipFlag.text = ""
        }

        // isSelected here means "can still be bought": true only for a charged course ("1") that
        // is not paid yet. For example, chargeFlag "1" with hasPay "0" gives true, while hasPay
        // "1" or a free course gives false, and goBuy then does nothing.
        if (resp.chargeFlag == "1") {
            mBuyNow.isSelected = resp.hasPay != "1"
        } else {
            mBuyNow.isSelected = false
        }
        mCollect.isSelected = resp.isCollection == "1"


        // Only the first teacher in the list is shown.
        val teachers = resp.teacherList
        if (!teachers.isNullOrEmpty()) {
            val teacher = teachers[0]
            teacher.headImage?.let {
                ZytImage.loadImage(this, it, mAuthorHead)
            }
            teacher.teacherName?.let {
                mAuthorName.text = it
            }
            teacher.description?.let {
                ZytRichTextUtil.loadRichText(it, mAuthorDesc)
            }
        }

        val titles = resp.chapterList
        if (!titles.isNullOrEmpty()) {
            val title = titles[0]
            val chapters = title.childrenList
            if (!chapters.isNullOrEmpty()) {
                // On every refetch this resets the selection to the first chapter, replacing
                // whatever the user picked before.
                mCurChapter = chapters[mCurChapterIndex]
            }
            mCurChapter?.videoImage?.let {
                ZytImage.loadImage(this, it, mCoursePic)
            }


            // Flat list for the horizontal strip, numbered straight through all titles. For
            // example, titles with 2 and 3 children give positions 1 to 5.
            val chapterList = arrayListOf<ZytCourseChapter>()
            //给每一章节设置序号
            for (i in titles.indices) {
                titles[i].childrenList?.run {
                    for (j in this.indices) {
                        val chapter = this[j]
                        chapter.chapterPos = chapterList.size + 1
                        chapterList.add(chapter)
                    }
                }
            }
            mCourseChapterAdapter.setNewData(chapterList)


            // The outline lists each title followed by its children. Titles are numbered 1..n and
            // children restart at 1 under each title. The children are the same objects as in
            // chapterList, so this loop overwrites the chapterPos values set above.
            val outlineList = arrayListOf<ZytCourseChapter>()
            for (i in titles.indices) {
                val titleChapter = titles[i]
                titleChapter.chapterPos = i + 1
                outlineList.add(titleChapter)

                titleChapter.childrenList?.run {
                    for (j in this.indices) {
                        val chapter = this[j]
                        chapter.chapterPos = j + 1
                        outlineList.add(chapter)
                    }
                }
            }
            mCourseOutlineAdapter.setNewData(outlineList)
        }
    }

    /**
     * For example, newPrice "99" and oldPrice "199" give "￥99    原价：199". The first 3 chars get
     * orange, 18sp and bold. The strike starts at 3+3+1 = 7, the "原" after the four spaces, and
     * runs to the end.
     */
    private fun getPriceDesc(originPrice: String, newPrice: String): SpannableString {
        val originStr = "    原价：$originPrice"
        val newStr = "￥$newPrice"
        val allStr = "$newStr$originStr"
        return ZytString.Span.create().build(allStr)
            .setForegroundColorSpan(0, newStr.length, ZytRes.getColor(R.color.colorFontOrange))
            .setAbsoluteSizeSpan(0, newStr.length, ZytScreen.sp2px(18f).toInt())
            .setStyleSpan(0, newStr.length, Typeface.BOLD)
            .setStrikethroughSpan(newStr.length + 3 + 1, allStr.length)
            .get()
    }

    /**
     * For example, newPrice "99" and oldPrice "199" give "限时￥99 ￥199". Chars 0 to 2 ("限时") are
     * bold in colorFont_1, chars 2 to 5 are red, and 0 to 5 are 18sp. The strike runs from index 6
     * to the end, skipping the space at index 5.
     */
    private fun getToolbarPriceDesc(originPrice: String, newPrice: String): SpannableString {
        val originStr = " ￥$originPrice"
        val newStr = "限时￥$newPrice"
        val allStr = "$newStr$originStr"
        return ZytString.Span.create().build(allStr)
            .setForegroundColorSpan(0, 2, ZytRes.getColor(R.color.colorFont_1))
            .setForegroundColorSpan(2, newStr.length, ZytRes.getColor(R.color.colorFontRed))
            .setAbsoluteSizeSpan(0, newStr.length, ZytScreen.sp2px(18f).toInt())
            .setStyleSpan(0, 2, Typeface.BOLD)
            .setStrikethroughSpan(newStr.length + 1, allStr.length)
            .get()
    }

    /**
     * Needs loaded data and a logged-in user; checkLoginAndLogin returns false when it is not
     * logged in, and the method then stops.
     */
    private fun goBuy() {
        if (mCourseDetail == null) {
            ZytHelper.toastShort("数据未加载完成，请稍后再试！")
            return
        }
        if (!ZytUserHelper.checkLoginAndLogin(mContext!!)) {
            return
        }
        // Only a course that is still buyable, as set in dealData, opens the order screen;
        // otherwise the tap does nothing.
        if (mBuyNow.isSelected) {

            val detail = mCourseDetail!!
            val be = ZytOrderIntent(
                detail.classId,
                "1",
                mCourseImg,
                detail.className,
                detail.oldPrice,
                detail.newPrice,
                "",
                "",
                "",
                ""
            )

            val bundle = Bundle()
            // The order is passed as a Serializable under "order_data"; the fixed "1" and the
            // empty strings fill the remaining constructor fields.
            bundle.putSerializable("order_data", be)
            ZytUIHelper.start(this, ZytSubmitOrderAct::class.java, bundle)
        }
    }

    /**
     * Returns true when playback may go on: the course is free (chargeFlag "0"), already paid, or
     * mCurChapter is free (freeFlag "0") or marked singlePayFlag "1". Otherwise it shows the buy
     * dialog when the user is logged in and returns false. It dereferences mCourseDetail and
     * mCurChapter with !!, so it must not run before data has loaded.
     */
    private fun showBuyTipDialog(item: ZytCourseChapter): Boolean {
        if (mCourseDetail!!.chargeFlag != "0"
            && mCourseDetail!!.hasPay != "1"
            && mCurChapter!!.freeFlag != "0" && mCurChapter!!.singlePayFlag != "1"
        ) {
            if (ZytUserHelper.checkLoginAndLogin(mContext!!)) {
                ZytDialog.create(this).setType(ZytDialog.DialogType.CourseBuyTip)
                    .setClickListener(mDialogListener)
                    .show()
            }
            return false
        }
        return true
    }

    private fun updateChapter() {
        //章节为空
        if (mCurChapter == null) return

        // Stops the previous chapter and goes back to the cover with the play button, so the old
        // video never stays visible under the new selection.
        mPlayView.reset()
        mPlayLayout.visibility = View.GONE
        mPlay.visibility = View.VISIBLE
        mCurChapter?.videoImage?.let {
            ZytImage.loadImage(this, it, mCoursePic)
        }
        // Both adapters mark the chapter by chapterId, so the strip and the outline show the same
        // selection; the full refresh afterwards redraws that highlight.
        mCurChapter?.chapterId?.let {
            mCourseChapterAdapter.setSelectedItem(it)
            mCourseOutlineAdapter.setSelectedItem(it)
        }
        mCourseChapterAdapter.notifyDataSetChanged()
        mCourseOutlineAdapter.notifyDataSetChanged()
    }

    private val mDialogListener = object : IZytDialogListener {
        override fun click(v: View, dialog: ZytDialog, type: ZytDialog.DialogType) {
            when (v.id) {
                // Buying from the dialog goes through goBuy's checks, then the dialog closes.
                R.id.id_buy_course_tip_dialog_buy -> {
                    goBuy()
                    dialog.dismiss()
                }
            }
        }

        override fun dismiss(v: View, type: ZytDialog.DialogType) {
            when (v.id) {
                R.id.id_buy_course_tip_dialog_close -> {
                }
            }
        }
    }

    override fun initView() {
        mCourseId = intent.extras?.getString("course_id")
        mCourseImg = intent.extras?.getString("course_img")
        mBackView = findViewById(R.id.id_course_detail_back)
        mToolbarPrice = findViewById(R.id.id_course_detail_price_1)
        mCollect = findViewById(R.id.id_course_detail_collect)
        mShareNow = findViewById(R.id.id_course_detail_share)
        mBuyNow = findViewById(R.id.id_course_detail_buy_now)
        // Starts as buyable before any data arrives; goBuy still refuses until mCourseDetail is
        // loaded.
        mBuyNow.isSelected = true

        mCoursePic = findViewById(R.id.id_course_detail_pic)
        mPlayLayout = findViewById(R.id.id_course_detail_play_layout)
        val lp = mPlayLayout.layoutParams as FrameLayout.LayoutParams
        // 220dp is the portrait player height; onConfigurationChanged sets the same value when the
        // device returns to portrait.
        lp.height = ZytScreen.dp2px(220f).toInt()
        mPlayLayout.layoutParams = lp
        mPlayView = findViewById(R.id.id_course_detail_play_view)
        mPlay = findViewById(R.id.id_course_detail_play)
        mCourseName = findViewById(R.id.id_course_detail_title)
        mVipFlag = findViewById(R.id.id_course_detail_vip_flag)
        mPrice = findViewById(R.id.id_course_detail_price)
        mCourseChapterRView = findViewById(R.id.id_course_detail_episode_rview)
        mAuthorHead = findViewById(R.id.id_course_detail_author_head)
        mAuthorName = findViewById(R.id.id_course_detail_author_name)
        mAuthorDesc = findViewById(R.id.id_course_detail_author_desc)
        mCourseDesc = findViewById(R.id.id_course_detail_course_desc)
        mCourseOutlineRView = findViewById(R.id.id_course_detail_outline_rview)

        mCourseChapterAdapter = ZytCourseChapterAdapter()
        mCourseChapterRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mCourseChapterRView.adapter = mCourseChapterAdapter

        mCourseOutlineAdapter = ZytCourseOutlineAdapter()
        mCourseOutlineRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mCourseOutlineRView.adapter = mCourseOutlineAdapter

        // click(v) below switches on these view ids.
        mBackView.setOnClickListener(this)
        mCollect.setOnClickListener(this)
        mShareNow.setOnClickListener(this)
        mPlay.setOnClickListener(this)
        mBuyNow.setOnClickListener(this)
        mPlayView.setOnPlayReqSuccessListener(object : ZytPlayView.OnPlayReqSuccessListener {
            override fun playReqSuccess(videoId: String) {
            }
        })
        // Both lists follow the same path: select, refresh, then try to play. The outline list
        // also holds title rows, so any row that reports a child click becomes the current
        // chapter.
        mCourseChapterAdapter.setOnItemChildClickListener { adapter, view, i ->
            val chapter = (adapter as ZytCourseChapterAdapter).data[i] as ZytCourseChapter
            mCurChapter = chapter
            updateChapter()
            doAutoPlay()
        }
        mCourseOutlineAdapter.setOnItemChildClickListener { adapter, view, i ->
            val chapter = (adapter as ZytCourseOutlineAdapter).data[i] as ZytCourseChapter
            mCurChapter = chapter
            updateChapter()
            doAutoPlay()
        }
    }

    override fun loadData() {
        // Without a course id nothing can be fetched, so the screen shows a toast and closes.
        if (mCourseId.isNullOrEmpty()) {
            ZytHelper.toastLong("课程不存在！")
            finish()
            return
        }
        showProgressDialog()
        ZytApi.getCourseDetail(mCourseId!!, mApiResp)
    }

    @Subscribe
    fun dealEvent(even: ZytEven) {
        // Refetches skip the progress dialog. Login and logout change hasPay and isCollection, and
        // so the buy and collect state.
        when (even.evenType) {
            "event_login_in", "event_login_out" -> {
                if (!mCourseId.isNullOrEmpty()) {
                    ZytApi.getCourseDetail(mCourseId!!, mApiResp)
                }
            }

            "event_pay_result" -> {
                // The cast throws if the event content is not a String.
                val result = even.content as String
                when (result) {
                    "pay_success" -> {
                        // The refetch is posted to the UI thread, since the event may arrive on
                        // another thread.
                        runOnUiThread {
                            if (!mCourseId.isNullOrEmpty()) {
                                ZytApi.getCourseDetail(mCourseId!!, mApiResp)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Returns true only from the play branch's early exits; every other path returns false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_course_detail_back -> {
                if (mPlayView != null) {
                    mPlayView.onBackClick()
                } else {
                    finish()
                }
            }
            R.id.id_course_detail_collect -> {
                //课程收藏
                val detail = mCourseDetail ?: return false
                detail.classId?.let {
                    // Sends the current icon state; ZytCollectUtil reports back through
                    // collectSuccess or uncollectSuccess, which flip the icon.
                    ZytCollectUtil.collect(mCollect.isSelected, it, "8", this)
                }
            }
            R.id.id_course_detail_share -> {
                mCourseDetail?.run {
                    // className is used for both the share title and the text; a missing classId
                    // or className throws at the !!.
                    ZytShareUtil.goShare(
                        this@ZytCourseDetailAct,
                        "8",
                        classId!!,
                        className!!,
                        className!!,
                        if (TextUtils.isEmpty(mCourseImg)) "" else mCourseImg!!
                    )
                }
            }
            R.id.id_course_detail_play -> {
                val chapter = mCurChapter
                if (chapter == null) {
                    // With no chapter, the play button is hidden, so it cannot be tapped again.
                    mPlay.visibility = View.GONE
                    ZytHelper.toastShort("当前没有可播放的课程！")
                    return true
                } else {
                    // A course that needs purchase stops here, and the dialog may have been shown.
                    if (!showBuyTipDialog(chapter)) {
                        return true
                    }

                    mPlay.visibility = View.VISIBLE
                    mPlayLayout.visibility = View.VISIBLE
                    val courseId = mCourseDetail?.classId
                    val chapterId = mCurChapter!!.chapterId
                    // courseId and chapterId are not-null-asserted, so a detail without classId or
                    // a chapter without chapterId throws here.
                    mPlayView.play(courseId!!, chapterId!!, "8")
                }
            }
            R.id.id_course_detail_buy_now -> {
                goBuy()
            }
        }
        return false
    }

    /**
     * Same gate and play steps as the play button, but it asserts mCurChapter, which the list taps
     * always set first.
     */
    fun doAutoPlay() {
        if (!showBuyTipDialog(mCurChapter!!)) {
            return
        }
        mPlay.visibility = View.VISIBLE
        mPlayLayout.visibility = View.VISIBLE
        val courseId = mCourseDetail?.classId
        val chapterId = mCurChapter!!.chapterId
        mPlayView.play(courseId!!, chapterId!!, "8")
    }

    /**
     * Called by ZytCollectUtil through IZytCollectResult after the server call succeeds.
     */
    override fun collectSuccess() {
        mCollect.isSelected = true
    }

    override fun uncollectSuccess() {
        mCollect.isSelected = false
    }

    override fun onResume() {
        super.onResume()
        // The player's view mode is updated on every resume and focus change; playback resumes
        // only if it was playing.
        mPlayView.updatePlayerViewMode(window)
        if (mPlayView.isPlaying) {
            mPlayView.onResume()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mPlayView.updatePlayerViewMode(window)
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while playing, so a stopped player is left alone.
        if (mPlayView.isPlaying) {
            mPlayView.pause()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait goes back to the fixed 220dp; landscape lets the player fill the height.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val lp = mPlayLayout.layoutParams as FrameLayout.LayoutParams
            lp.height = ZytScreen.dp2px(220f).toInt()
            mPlayLayout.layoutParams = lp
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = mPlayLayout.layoutParams as FrameLayout.LayoutParams
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT
            mPlayLayout.layoutParams = lp
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed and passed to the player's onBackClick; other keys use
        // the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPlayView != null) {
                mPlayView.onBackClick()
            } else {
                finish()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here is undone only in onDestroy, so events are also handled while the
        // screen is stopped.
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and destroyed only if it is still playing.
        if (mPlayView.isPlaying) {
            mPlayView.onStop()
            mPlayView.onDestroy()
        }
        ZytEvenBus.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_course_detail_act)
    }
}
