/*
 * Shows an expert's detail page: it reads a teacher id from the launching intent, fetches that
 * teacher's detail, fills the header views and builds a two-page tab pager from the result. The
 * page helper switches between the loading, empty, error and content states around each fetch.
 * Clicks drive back, share, collect and expanding the expertise text. The collect state moves
 * between the button's selected flag and the IZytCollectResult callbacks. Bus events for login or
 * payment can reload the data or close the page.
 */
package com.calrenor.health.treatment.ui.act

import androidx.fragment.app.FragmentPagerAdapter
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.frag.ZytExpertsDetailConsultFrag
import com.calrenor.health.treatment.ui.frag.ZytExpertsDetailPersonFrag
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.ui.view.ZytStarView
import com.calrenor.health.treatment.ui.view.tablayout.ZytSlidingTabLayout
import com.calrenor.health.treatment.util.IZytCollectResult
import com.calrenor.health.treatment.util.ZytCollectUtil
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytShareUtil
import org.greenrobot.eventbus.Subscribe

/**
 * 专家详情
 */
class ZytExpertsDetailAct : ZytBaseAct(), IZytCollectResult {

    /**
     * Stays empty unless the intent carries "teacher_id"; it is used for both the detail request
     * and the collect call.
     */
    private var mTeacherId: String = ""

    private lateinit var tv_title: TextView
    private lateinit var btn_collect: RelativeLayout

    private lateinit var iv_experts_top: ImageView
    private lateinit var iv_experts_head: ZytRoundImage
    private lateinit var tv_experts_name: TextView
    private lateinit var tv_experts_desc: TextView
    private lateinit var sv_score: ZytStarView
    private lateinit var tv_score: TextView
    private lateinit var tv_fans_num: TextView
    private lateinit var tv_consult_num: TextView
    private lateinit var tv_good_at_field: TextView
    private lateinit var btn_open_retract: LinearLayout
    private lateinit var tv_open: TextView


    private lateinit var mTablayout: ZytSlidingTabLayout
    private lateinit var mViewPager: ViewPager

    private lateinit var mPageAdapter: TeacherPageAdapter

    /**
     * Runs before any lifecycle callback, so the base class sees no title bar and a page helper,
     * which getTeacherDetai relies on.
     */
    init {
        setHasTitlebar(false)
        setHasPageHelper(true)
    }

    override fun initView() {
        // The id is read first so it is set before any request uses it; the view lookups must come
        // before setClick, which uses btn_collect and btn_open_retract.
        getIntentValue()

        tv_title = findViewById(R.id.tv_title) as TextView
        btn_collect = findViewById(R.id.btn_collect) as RelativeLayout

        iv_experts_top = findViewById(R.id.iv_experts_top) as ImageView
        iv_experts_head = findViewById(R.id.iv_experts_head) as ZytRoundImage
        tv_experts_name = findViewById(R.id.tv_experts_name) as TextView
        tv_experts_desc = findViewById(R.id.tv_experts_desc) as TextView
        sv_score = findViewById(R.id.sv_score) as ZytStarView
        tv_score = findViewById(R.id.tv_score) as TextView
        tv_fans_num = findViewById(R.id.tv_fans_num) as TextView
        tv_consult_num = findViewById(R.id.tv_consult_num) as TextView
        tv_good_at_field = findViewById(R.id.tv_good_at_field) as TextView
        btn_open_retract = findViewById(R.id.btn_open_retract) as LinearLayout
        tv_open = findViewById(R.id .tv_open) as TextView

        mTablayout = findViewById(R.id.tab_detail_option) as ZytSlidingTabLayout
        mViewPager = findViewById(R.id.vp_detail_option) as ViewPager

        setClick()
    }

    private fun getIntentValue() {
        val intent = getIntent()
        val extras = intent.getExtras()

        if (extras != null) {
            if (extras.containsKey("teacher_id")) {
                mTeacherId = extras.getString("teacher_id", "")
            }
        }
    }

    private fun setClick() {
        (findViewById(R.id.btn_back) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.btn_share) as RelativeLayout).setOnClickListener(this)
        btn_collect.setOnClickListener(this)
        btn_open_retract.setOnClickListener(this)
    }

    /**
     * Returns false for every view, including ids not listed.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.btn_back -> {
                this.finish()
            }
            R.id.btn_share -> {
                ZytShareUtil.goShare(this, ZytShare("",
                        ZytRes.getString(R.string.app_name), "", "http://android.myapp.com/myapp/detail.htm?apkName=com.calrenor.health.treatment"))
            }
            R.id.btn_collect -> {
                // The selected flag mirrors whether the teacher is collected; this activity is
                // passed as the callback, so the outcome arrives through collectSuccess or
                // uncollectSuccess.
                ZytCollectUtil.collect(btn_collect.isSelected, mTeacherId, "12", this)
            }
            R.id.btn_open_retract -> {
                // Selected means expanded. Collapsing clamps the text to two lines with an end
                // ellipsis; expanding lifts the limit to Integer.MAX_VALUE lines.
                if (btn_open_retract.isSelected) {
                    btn_open_retract.isSelected = false
                    tv_open.text = "展开"
                    tv_good_at_field.setMaxLines(2)
                    tv_good_at_field.ellipsize = TextUtils.TruncateAt.END
                } else {
                    btn_open_retract.isSelected = true
                    tv_open.text = "收起"
                    tv_good_at_field.setMaxLines(Integer.MAX_VALUE)
                }
            }
        }
        return false
    }

    /**
     * Only these callbacks and dealData change the collect selection, so the button reflects
     * confirmed results rather than the tap itself.
     */
    override fun collectSuccess() {
        btn_collect.isSelected = true
    }

    override fun uncollectSuccess() {
        btn_collect.isSelected = false
    }

    override fun loadData() {
        getTeacherDetai()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_experts_detal_act)
    }

    override fun onStart() {
        super.onStart()
        // The registration lasts from onStart until onDestroy.
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    @Subscribe
    fun dealEvent(even: ZytEven) {
        val dataType = even.evenType
        when (dataType) {
            "event_login_in" -> {
                // content is cast to String, so only the value "refresh_data" triggers a reload.
                val logindo = even.content as String
                if (logindo == "refresh_data") {
                    loadData()
                }
            }
            "event_pay_success_close_or_refresh_page" -> {
                val type = even.content as String
                when (type) {
                    "1", "2" -> {
                        ZytLog.d("ZytBaseAct", "支付成功,关闭专家详情页面")
                        finish()
                    }
                    "3" -> {
                        ZytLog.d("ZytBaseAct", "支付成功,刷新详情页面")
                        loadData()
                    }
                }
            }
        }
    }

    /**
     * 获取专家详情
     */
    private fun getTeacherDetai() {
        // Each fetch starts from the loading view and ends in exactly one of the empty, error or
        // content views, chosen by the callback the API invokes.
        mPageHelper.showLoadingView()
        ZytApi.getTeacherDetailForAnswer(mTeacherId, object : IZytApiResp<ZytTeacherDetail> {
            override fun empty(msg: String) {
                mPageHelper.showEmptyView()
            }

            override fun fail(throwable: Throwable) {
                mPageHelper.showErrorView()
            }

            override fun success(data: ZytTeacherDetail) {
                mPageHelper.showContentView()
                dealData(data)
            }

            override fun onFinally() {
            }
        })
    }

    /**
     * 处理数据
     */
    private fun dealData(mTeacherDetail: ZytTeacherDetail) {
        // Each !! below throws when its field is null, as does parseFloat on a non-numeric score.
        // The catch then leaves the remaining views untouched and skips initViewPager, so the
        // content view shows partly filled.
        try {
            if (mTeacherDetail.isRecommend != null) {
                // Values other than "1" and "0" leave the badge's current visibility as it is.
                when (mTeacherDetail.isRecommend) {
                    "1" -> iv_experts_top.visibility = View.VISIBLE
                    "0" -> iv_experts_top.visibility = View.GONE
                }
            }
            ZytImage.loadImage(mContext, mTeacherDetail.headImage!!, iv_experts_head)                  //头像
            tv_experts_name.text = mTeacherDetail.teacherName!!                                         //名字
            if (mTeacherDetail.teacherTitle != null) {
                tv_experts_desc.text = mTeacherDetail.teacherTitle
            }
            // An empty score shows one star with "0.0". For example, "4.5" gives 4.5 stars and the
            // text "4.5".
            if (TextUtils.isEmpty(mTeacherDetail.score!!)) {                                            //评分
                sv_score.setStar_num(1.0f)
                tv_score.text = "0.0"
            } else {
                sv_score.setStar_num(java.lang.Float.parseFloat(mTeacherDetail.score!!))
                tv_score.text = mTeacherDetail.score
            }
            if (TextUtils.isEmpty(mTeacherDetail.fansNum!!)) {                                          //粉丝数
                tv_fans_num.text = "0"
            } else {
                tv_fans_num.text = mTeacherDetail.fansNum
            }
            if (TextUtils.isEmpty(mTeacherDetail.answerNum!!)) {                                        //会诊
                tv_consult_num.text = "0"
            } else {
                tv_consult_num.text = mTeacherDetail.answerNum
            }
            // Only the exact string "1" marks the button as collected; any other value clears it.
            btn_collect.isSelected = "1" == mTeacherDetail.isCollection!!                              //是否收藏
            if (mTeacherDetail.teacherExpertise != null) {                                              //擅长领域
                tv_good_at_field.text = mTeacherDetail.teacherExpertise
                // lineCount is known only after layout, so the check is posted. With two lines or
                // fewer the toggle becomes INVISIBLE, keeping its space. The toggle's expanded
                // state is not reset on a reload.
                tv_good_at_field.post {
                    if (tv_good_at_field.lineCount <= 2) {
                        btn_open_retract.visibility = View.INVISIBLE
                    } else {
                        btn_open_retract.visibility = View.VISIBLE
                    }
                }
            }
            initViewPager(mTeacherDetail)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initViewPager(mTeacherDetail: ZytTeacherDetail) {
        val fm = getSupportFragmentManager()
        // On a reload, the old adapter is detached and its fragments are removed.
        // FragmentPagerAdapter reuses fragments it finds in the manager, so without this the new
        // adapter would reattach pages holding the previous detail. commitNowAllowingStateLoss
        // finishes the removal before the new adapter is set.
        if (::mPageAdapter.isInitialized) {
            mViewPager.setAdapter(null)
            val ft = fm.beginTransaction()
            for (f in fm.getFragments()) {
                if (f is ZytExpertsDetailPersonFrag || f is ZytExpertsDetailConsultFrag) {
                    ft.remove(f)
                }
            }
            ft.commitNowAllowingStateLoss()
        }
        mPageAdapter = TeacherPageAdapter(mTeacherDetail, fm)
        // The titles must be set before the adapter is attached, because getCount reads the titles
        // array.
        mPageAdapter.setPageTitles(ZytRes.getStringArray(R.array.experts_detail_titles))

        mViewPager.setAdapter(mPageAdapter)
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2)

        mTablayout.setViewPager(mViewPager)
        // The pager opens on the second tab, index 1, which holds the consult page.
        mTablayout.setCurrentTab(1)
    }

    /**
     * Each page gets the same teacher detail as a Parcelable under "teacher_detail". The page
     * count and titles come from mPageTitles.
     */
    class TeacherPageAdapter(private var mTeacherDetail: ZytTeacherDetail, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private lateinit var mPageTitles: Array<String>
        private val fragmentCache = SparseArray<ZytBaseFrag>()

        public override fun getItem(position: Int): ZytBaseFrag {
            // The per-adapter cache returns the same fragment for repeated calls at one position.
            // Only positions 0 and 1 create a fragment.
            var fragment: ZytBaseFrag? = fragmentCache.get(position)
            val extras = Bundle()
            if (fragment == null) {
                when (position) {
                    0 -> {
                        fragment = ZytExpertsDetailPersonFrag()
                        extras.putParcelable("teacher_detail", mTeacherDetail)
                        fragment.setArguments(extras)
                    }
                    1 -> {
                        fragment = ZytExpertsDetailConsultFrag()
                        extras.putParcelable("teacher_detail", mTeacherDetail)
                        fragment.setArguments(extras)
                    }
                }
                fragmentCache.put(position, fragment)
            }
            return fragment!!
        }

        fun getTeacherDetail(): ZytTeacherDetail{
            return mTeacherDetail
        }

        /**
         * Only fragments created after this call see the new detail, because cached fragments keep
         * the arguments they were built with.
         */
        fun setTeacherDetail(mTeacherDetail: ZytTeacherDetail){
            this.mTeacherDetail = mTeacherDetail
        }

        fun setPageTitles(mPageTitles: Array<String>) {
            this.mPageTitles = mPageTitles
        }

        override fun getCount(): Int {
            // Calling this before setPageTitles throws, since mPageTitles is lateinit.
            return mPageTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mPageTitles[position]
        }
    }

}
