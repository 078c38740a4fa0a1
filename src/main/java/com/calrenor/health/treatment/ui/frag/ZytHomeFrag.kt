/*
 * Builds the home screen from two sources: a home-page request whose sections are bound by key,
 * and locally stored prefs that drive the "learning" audio card. initView wires the title bar, the
 * fixed entry tiles, the VIP entry and that card; initData then requests the page, and mApiResp
 * sends each ZytHome entry to one section setter. Each section setter uses setSubTitle to tag its
 * "more" view with a string, and the single onClick routes every tap by view id and then by that
 * tag. Pull-to-refresh rebuilds the card and requests the page again. Events reach dealEven only
 * between onStart and onStop, while the fragment is registered.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytConst
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytAudioChapter
import com.calrenor.health.treatment.entity.ZytAudioRecord
import com.calrenor.health.treatment.entity.ZytBanner
import com.calrenor.health.treatment.entity.ZytDailyFitness
import com.calrenor.health.treatment.entity.ZytHome
import com.calrenor.health.treatment.entity.ZytHomeCourse
import com.calrenor.health.treatment.entity.ZytHotActBanner
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytActListAct
import com.calrenor.health.treatment.ui.act.ZytAcupointAct
import com.calrenor.health.treatment.ui.act.ZytAudioCategoryAct
import com.calrenor.health.treatment.ui.act.ZytAudioDetailAct
import com.calrenor.health.treatment.ui.act.ZytCourseListAct
import com.calrenor.health.treatment.ui.act.ZytDiseaseCareAct
import com.calrenor.health.treatment.ui.act.ZytKeepFitLifeAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.act.ZytMemberAct
import com.calrenor.health.treatment.ui.act.ZytPlayRecordAct
import com.calrenor.health.treatment.ui.act.ZytPrimarySkillAct
import com.calrenor.health.treatment.ui.act.ZytReflectingAct
import com.calrenor.health.treatment.ui.act.ZytSearchAct
import com.calrenor.health.treatment.ui.act.ZytSkillAct
import com.calrenor.health.treatment.ui.adapter.ZytAudioCourseAdapter
import com.calrenor.health.treatment.ui.adapter.ZytDailyFitnessAdapter
import com.calrenor.health.treatment.ui.adapter.ZytDiseaseCareAdapter
import com.calrenor.health.treatment.ui.adapter.ZytHealthScienceAdapter
import com.calrenor.health.treatment.ui.adapter.ZytHomeColumnAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.holder.ZytActBannerHolder
import com.calrenor.health.treatment.ui.holder.ZytBannerHolder
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.ui.view.pager.ZytAdapterHelper
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPersUtil
import com.calrenor.health.treatment.util.ZytPlayHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.qrcode.ZytScanerAct

import org.greenrobot.eventbus.Subscribe

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * The fragment is its own click and refresh listener, so every clickable view is given `this` and
 * onClick tells them apart by view id.
 */
class ZytHomeFrag : ZytBaseFrag(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in initView. onRefresh uses it, so initView must run before any refresh can fire.
     */
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    /**
     * One handler is reused for every initData call. A section whose key is missing from a later
     * response is not cleared, so it keeps whatever an earlier load or the layout put there.
     */
    private val mApiResp = object : IZytApiResp<List<ZytHome>> {
        override fun success(data: List<ZytHome>) {
            // The content view is shown before the empty check, so an empty list still shows the
            // content view with only the locally built parts filled.
            mPageHelper.showContentView()
            if (data.isEmpty()) {
                return
            }
            for (home in data) {
                // Blank keys are skipped. Each known key calls one setter, so a duplicate key
                // calls the same setter again on the same views.
                if (home.key.isEmpty()) {
                    continue
                }
                when (home.key) {
                    "Banner" -> {
                        setBanner(home)
                    }
                    "Activity" -> {
                        setHotAct(home)
                    }
                    "KeepFit" -> {
                        setDailyFitness(home)
                    }
                    "Class" -> {
                        setExcellentCourse(home)
                    }
                    "Columnist" -> {
                        setColumnist(home)
                    }
                    "Disease" -> {
                        setDiseaseCare(home)
                    }
                    "HotAudio" -> {
                        setHotAudioCourse(home)
                    }
                    "Question" -> {
                        setHealthQuestion(home)
                    }

                    else -> {
                        // Keys with no matching section are only logged, and nothing is shown for
                        // them.
                        ZytLog.d(TAG, "key=${home.key}")
                    }

                }
            }

        }

        // The server reported no data, so the empty view replaces the content and the server's
        // message is shown as a toast.
        override fun empty(msg: String) {
            mPageHelper.showEmptyView()
            ZytHelper.toastShort(msg)
        }

        // On failure the page helper shows its error view. The refresh spinner needs no handling
        // here because onRefresh has already stopped it.
        override fun fail(t: Throwable) {
            mPageHelper.showErrorView()
            t.printStackTrace()
        }

        override fun onFinally() {
        }
    }

    init {
        // Set when the fragment is constructed, ahead of all of its lifecycle callbacks. initData
        // and mApiResp both drive mPageHelper.
        setHasPageHelper(true)
    }

    companion object {

        /**
         * Used as the log tag, and also as the event content that dealEven matches before it
         * rebuilds the title bar.
         */
        const val TAG = "ZytHomeFrag"
    }

    /**
     * 设置首页banner
     */
    private fun setBanner(data: ZytHome) {
        // The banner list is parsed inside getData rather than here, so parsing runs whenever the
        // pager calls getData.
        val bannerView: ZytPagerView = findView(R.id.id_home_frag_banner)
        bannerView.setPages(object : ZytAdapterHelper<ZytBanner> {
            override fun createHolder(itemView: View): ZytPageHoler<ZytBanner> {
                return ZytBannerHolder(itemView)
            }

            override fun getItemLayoutId(): Int {
                return R.layout.layout_home_banner_item
            }

            override fun getData(): List<ZytBanner> {
                // The element type ZytBanner comes from getData's declared return type.
                return ZytJson.parseHomeData(data)!!
            }
        })
    }

    /**
     * 设置知名专家
     */
    private fun setColumnist(data: ZytHome) {
        val view: View = findView(R.id.id_home_frag_column)
        // Tapping "more" here leads onClick to switch the main screen to page 1 and to post
        // event_health_tab.
        setSubTitle(view, data, "mrzl_more")
        val hotActRv: RecyclerView = view.findViewById(R.id.id_home_frag_course_rview)
        // Every section layout contains its own id_home_frag_course_rview. The lookup is made
        // under the section's own view so that the sections do not pick up each other's lists.
        hotActRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        hotActRv.adapter =
            ZytHomeColumnAdapter(
                requireContext(),
                ZytJson.parseHomeData(data)!!
            )
    }

    /**
     * 设置日常健身房
     */
    private fun setDailyFitness(data: ZytHome) {
        val view: View = findView(R.id.id_home_frag_daily_fitness)
        setSubTitle(view, data, "rcbj_more")
        val rv: RecyclerView = view.findViewById(R.id.id_home_frag_course_rview)
        // The cast requires the list's parent to be a LinearLayout. The 10dp side margins are
        // written back through layoutParams so that they take effect.
        val params: LinearLayout.LayoutParams = rv.layoutParams as LinearLayout.LayoutParams
        params.rightMargin = ZytScreen.dp2px(10f).toInt()
        params.leftMargin = ZytScreen.dp2px(10f).toInt()
        rv.layoutParams = params
        // setRView replaces the layout manager with a two-column grid.
        setRView(
            view,
            ZytDailyFitnessAdapter(
                requireContext(),
                ZytJson.parseHomeData<ZytDailyFitness>(data)!!.toMutableList()
            )
        )
    }

    /**
     * 设置 疾病调理
     */
    private fun setDiseaseCare(data: ZytHome) {
        val view: View = findView(R.id.id_home_frag_disease_care)
        setSubTitle(view, data, "jbtl_more")
        val rv: RecyclerView = view.findViewById(R.id.id_home_frag_course_rview)
        val params: LinearLayout.LayoutParams = rv.layoutParams as LinearLayout.LayoutParams
        params.rightMargin = ZytScreen.dp2px(10f).toInt()
        params.leftMargin = ZytScreen.dp2px(10f).toInt()
        rv.layoutParams = params
        // The data is loaded into the adapter before setRView attaches it to the grid.
        val adapter = ZytDiseaseCareAdapter(R.layout.layout_disease_care_adapter_item, 0)
        adapter.setNewData(ZytJson.parseHomeData(data)!!)
        setRView(
            view,
            adapter
        )
    }

    /**
     * 设置精品课程
     */
    private fun setExcellentCourse(data: ZytHome) {
        // The section has exactly five fixed picture slots, filled in list order, and any entries
        // after the fifth are ignored. For example, with three entries pic1 to pic3 are bound,
        // while pic4 and pic5 keep the image and listener from any earlier load.
        val view: View = findView(R.id.id_home_frag_excellent_course)
        setSubTitle(view, data, "jpkc_more")
        val pic1: ImageView = view.findViewById(R.id.id_home_frag_course_1_pic)
        val pic2: ImageView = view.findViewById(R.id.id_home_frag_course_2_pic)
        val pic3: ImageView = view.findViewById(R.id.id_home_frag_course_3_pic)
        val pic4: ImageView = view.findViewById(R.id.id_home_frag_course_4_pic)
        val pic5: ImageView = view.findViewById(R.id.id_home_frag_course_5_pic)
        val b: List<ZytHomeCourse>? = ZytJson.parseHomeData(data)!!
        // An empty list returns after the title bar has been set, so the title and desc appear but
        // no picture slot changes.
        if (b == null || b.isEmpty()) {
            return
        }
        val size = b.size
        // A null img skips the image load only. The click listener is still attached, and it does
        // nothing when url is null.
        b[0].img?.let {
            ZytImage.loadImage(requireContext(), it, pic1)
        }
        // The listener reads b[0] when the tap happens. Taps open the entry's url through
        // appLinkJump.
        pic1.setOnClickListener {
            b[0].url?.let {
                ZytUIHelper.appLinkJump(requireContext(), it)
            }
        }
        // Each further slot is bound only when the list is long enough to have an entry at that
        // index.
        if (size > 1) {
            b[1].img?.let {
                ZytImage.loadImage(requireContext(), it, pic2)
            }
            pic2.setOnClickListener {
                b[1].url?.let {
                    ZytUIHelper.appLinkJump(requireContext(), it)
                }

            }
        }
        if (size > 2) {
            b[2].img?.let {
                ZytImage.loadImage(requireContext(), it, pic3)
            }
            pic3.setOnClickListener {
                b[2].url?.let {
                    ZytUIHelper.appLinkJump(requireContext(), it)
                }
            }
        }
        if (size > 3) {
            b[3].img?.let {
                ZytImage.loadImage(requireContext(), it, pic4)
            }
            pic4.setOnClickListener {
                b[3].url?.let {
                    ZytUIHelper.appLinkJump(requireContext(), it)
                }
            }
        }
        if (size > 4) {
            b[4].img?.let {
                ZytImage.loadImage(requireContext(), it, pic5)
            }
            pic5.setOnClickListener {
                b[4].url?.let {
                    ZytUIHelper.appLinkJump(requireContext(), it)
                }
            }
        }
    }

    /**
     * 设置热门音频课程
     */
    private fun setHotAudioCourse(data: ZytHome) {
        val view: View = findView(R.id.id_home_frag_voice_course)
        // This tag matches the response key. In onClick it opens ZytAudioCategoryAct.
        setSubTitle(view, data, "HotAudio")
        val hotActRv: RecyclerView = view.findViewById(R.id.id_home_frag_course_rview)
        hotActRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        hotActRv.adapter =
            ZytAudioCourseAdapter(
                requireContext(),
                ZytJson.parseHomeData<ZytAudio>(data)!!.toMutableList()
            )
    }

    /**
     * 设置功能性
     */
    private fun setFunction() {
        // The five function tiles are all routed by id in onClick, and each one opens its own
        // activity with no extra data.
        findView<View>(R.id.id_home_frag_function_rmsf).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_function_jbtl).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_function_rtxw).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_function_rcbj).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_function_fsq).setOnClickListener(this)
    }

    /**
     * 设置健康科普
     */
    private fun setHealthQuestion(data: ZytHome) {
        val view: View = findView(R.id.id_home_frag_health_question)
        // In onClick this tag only switches the main screen to page 1.
        setSubTitle(view, data, "jkkp_more")
        val hotActRv: RecyclerView = view.findViewById(R.id.id_home_frag_course_rview)
        hotActRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        hotActRv.adapter =
            ZytHealthScienceAdapter(
                requireContext(),
                ZytJson.parseHomeData(data)!!
            )
    }

    /**
     * 设置热门活动
     */
    private fun setHotAct(data: ZytHome) {
        // The title bar and the pager are separate views here, unlike the banner. The pager reuses
        // the banner's item layout but binds each item with ZytActBannerHolder.
        setSubTitle(findView(R.id.id_home_frag_hot_act), data, "rmhd_more")
        val view: ZytPagerView = findView(R.id.id_home_frag_hot_act_banner)
        view.setPages(object : ZytAdapterHelper<ZytHotActBanner> {
            override fun createHolder(itemView: View): ZytPageHoler<ZytHotActBanner> {
                return ZytActBannerHolder(itemView)
            }

            override fun getItemLayoutId(): Int {
                return R.layout.layout_home_banner_item
            }

            override fun getData(): List<ZytHotActBanner> {
                return ZytJson.parseHomeData(data)!!
            }
        })
    }

    /**
     * 设置技能入口
     */
    private fun setSkill() {
        // Four of the six tiles open ZytSkillAct with a ZytConst.CureType under "skill_type". The
        // baike tile switches the main page, and the tech tile opens the audio category.
        findView<View>(R.id.id_home_frag_skill_anmo).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_skill_aijiu).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_skill_baguan).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_skill_guasha).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_skill_baike).setOnClickListener(this)
        findView<View>(R.id.id_home_frag_skill_tech).setOnClickListener(this)
    }

    /**
     * 设置副标题样式
     */
    private fun setSubTitle(parent: View, data: ZytHome, tag: String) {
        // Fills the shared title row from the entry's title and desc. The tag is the only thing
        // onClick uses to choose where "more" leads, so a tag missing from onClick's list makes
        // the tap do nothing.
        val titleBar: View = parent.findViewById(R.id.id_home_frag_course_titlebar)
        titleBar.findViewById<TextView>(R.id.id_home_frag_course_titlebar_title).text = data.title
        titleBar.findViewById<TextView>(R.id.id_home_frag_sub_titlebar_desc).text = data.desc
        val more: View = titleBar.findViewById(R.id.id_home_frag_course_titlebar_more)
        more.setOnClickListener(this)
        more.tag = tag
    }

    /**
     * The generic bound lets any adapter type be passed. The grid always has two columns and
     * replaces any layout manager set earlier.
     */
    private fun <T : RecyclerView.Adapter<*>> setRView(parent: View, adpter: T) {
        val adapter = adpter
        val rv: RecyclerView = parent.findViewById(R.id.id_home_frag_course_rview)
        rv.layoutManager = GridLayoutManager(context, 2)
        rv.adapter = adapter

    }

    /**
     * 设置标题栏
     */
    private fun setTitlebar() {
        // Called from initView and again on event_titlebar_update, and each call builds new 22dp
        // icon views. In onClick, id_toolbar_left_layout asks for camera permission before opening
        // the scanner, id_toolbar_center_layout opens search, and id_toolbar_right_layout opens
        // play records after a login check.
        mTitleBar.visibility = View.VISIBLE
        mTitleBar.setBgColor(ZytRes.getColor(R.color.colorWhiteBg))
        val leftIv = ImageView(context)
        leftIv.layoutParams =
            ViewGroup.LayoutParams(ZytScreen.dp2px(22f).toInt(), ZytScreen.dp2px(22f).toInt())
        leftIv.scaleType = ImageView.ScaleType.CENTER_CROP
        leftIv.setImageResource(R.drawable.ic_qrcode_scan)
        mTitleBar.setLeftCusView(leftIv)
        mTitleBar.setCenterCusView(R.layout.layout_titlebar_search)
        val rightIv = ImageView(context)
        rightIv.layoutParams =
            ViewGroup.LayoutParams(ZytScreen.dp2px(22f).toInt(), ZytScreen.dp2px(22f).toInt())
        rightIv.scaleType = ImageView.ScaleType.CENTER_CROP
        rightIv.setImageResource(R.drawable.ic_play_record)
        mTitleBar.setRightCusView(rightIv)
        mTitleBar.setLeftListener(this)
        mTitleBar.setCenterListener(this)
        mTitleBar.setRightListener(this)
    }

    /**
     * 设置开通vip
     */
    private fun setVipOpen() {
        // onClick opens the member screen only after checkLoginAndLogin returns true.
        findView<View>(R.id.id_home_frag_vip).setOnClickListener(this)
    }

    /**
     * 设置正在学习的语音课程
     */
    private fun setLearningVoiceCourse() {
        // The card reads two stored values: the "learning_audio_course" flag, which defaults to
        // true, and a JSON list under "learning_audio_record". Only the first two records are
        // shown, one per row.
        val parent: View = findView(R.id.id_home_frag_learning_voice_course)
        // The flag is cleared when the user closes this card. A refresh shows it again when the
        // flag is set, for the records checked below.
        if (!ZytSp.get("learning_audio_course", true)) {
            ZytHelper.gone(parent)
        } else {
            ZytHelper.visible(parent)
        }
        // The views are looked up in two parallel sets, one for each row. Row 2's set is shown or
        // hidden as a group further down.
        val head1: ImageView = findView<ZytRoundImage>(R.id.id_learning_voice_course_head_1)
        val title1: TextView = findView(R.id.id_learning_voice_course_title_1)
        val next1: ImageView = findView(R.id.id_learning_voice_course_next_1)
        val playAll1: LinearLayout = findView(R.id.id_learning_voice_course_play_all_1)
        val sectionLast1: LinearLayout = findView(R.id.id_learning_voice_course_section_last_1)
        val sectionLastState1: ImageView =
            findView(R.id.id_learning_voice_course_section_last_state_1)
        val sectionLastName1: TextView = findView(R.id.id_learning_voice_course_section_last_name_1)
        val sectionNext1: LinearLayout = findView(R.id.id_learning_voice_course_section_next_1)
        val sectionNextState1: ImageView =
            findView(R.id.id_learning_voice_course_section_next_state_1)
        val sectionNextName1: TextView = findView(R.id.id_learning_voice_course_section_next_name_1)
        val head2: ImageView = findView<ZytRoundImage>(R.id.id_learning_voice_course_head_2)
        val title2: TextView = findView(R.id.id_learning_voice_course_title_2)
        val next2: ImageView = findView(R.id.id_learning_voice_course_next_2)
        val playAll2: LinearLayout = findView(R.id.id_learning_voice_course_play_all_2)
        val sectionLast2: LinearLayout = findView(R.id.id_learning_voice_course_section_last_2)
        val sectionLastState2: ImageView =
            findView(R.id.id_learning_voice_course_section_last_state_2)
        val sectionLastName2: TextView = findView(R.id.id_learning_voice_course_section_last_name_2)
        val sectionNext2: LinearLayout = findView(R.id.id_learning_voice_course_section_next_2)
        val sectionNextState2: ImageView =
            findView(R.id.id_learning_voice_course_section_next_state_2)
        val sectionNextName2: TextView = findView(R.id.id_learning_voice_course_section_next_name_2)
        val close: ImageView = findView(R.id.id_learning_voice_course_close)
        // The close listener is attached before the early return below, so closing works even when
        // the card has no records.
        close.setOnClickListener(this)
        val audioRecords: String? = ZytSp.get("learning_audio_record", "")
        // A missing or empty record string hides the card even when the flag is true. The return
        // then skips every row binding and listener below.
        if (audioRecords.isNullOrEmpty()) {
            ZytHelper.gone(parent)
            return
        }
        // Gson parses the string into a list of ZytAudioRecord, and the TypeToken keeps the
        // element type. list[0] below requires at least one record.
        val list: ArrayList<ZytAudioRecord> =
            ZytJson.json(audioRecords, object : TypeToken<ArrayList<ZytAudioRecord>>() {
            }.type)
        val b: ZytAudioRecord = list[0]
        ZytImage.loadImage(
            requireContext(),
            b.audioDetail.audioImg,
            head1,
            R.drawable.ic_default_img
        )
        title1.text = b.audioDetail.audioName
        // chapterPos indexes the record's chapter list as the last chapter. The "next" label wraps
        // around: with 4 chapters, chapterPos 3 gives chapter 0 and chapterPos 1 gives chapter 2.
        // With only one chapter, the next row is hidden.
        sectionLastName1.text = b.audioDetail.audioChapterList[b.chapterPos].chapterName
        if (b.audioDetail.audioChapterList.size > 1) {
            if (b.chapterPos == b.audioDetail.audioChapterList.size - 1) {
                sectionNextName1.text = b.audioDetail.audioChapterList[0].chapterName
            } else {
                sectionNextName1.text =
                    b.audioDetail.audioChapterList[b.chapterPos + 1].chapterName
            }
        } else {
            ZytHelper.gone(sectionNext1)
        }
        // Row 2 appears only when a second record exists, and all of its views are switched
        // together.
        if (list.size > 1) {
            val b2: ZytAudioRecord = list[1]
            ZytHelper.visible(head2)
            ZytHelper.visible(title2)
            ZytHelper.visible(playAll2)
            ZytHelper.visible(next2)
            ZytHelper.visible(sectionLastState2)
            ZytHelper.visible(sectionLast2)
            ZytHelper.visible(sectionLastName2)
            ZytHelper.visible(sectionNext2)
            ZytHelper.visible(sectionNextState2)
            ZytHelper.visible(sectionNextName2)
            ZytImage.loadImage(
                requireContext(),
                b2.audioDetail.audioImg,
                head2,
                R.drawable.ic_default_img
            )
            title2.text = b2.audioDetail.audioName
            sectionLastName2.text = b2.audioDetail.audioChapterList[b2.chapterPos].chapterName
            if (b2.audioDetail.audioChapterList.size > 1) {
                if (b2.chapterPos == b2.audioDetail.audioChapterList.size - 1) {
                    sectionNextName2.text = b2.audioDetail.audioChapterList[0].chapterName
                } else {
                    sectionNextName2.text =
                        b2.audioDetail.audioChapterList[b2.chapterPos + 1].chapterName
                }
            } else {
                ZytHelper.gone(sectionNext2)
            }
        } else {
            ZytHelper.gone(head2)
            ZytHelper.gone(title2)
            ZytHelper.gone(playAll2)
            ZytHelper.gone(next2)
            ZytHelper.gone(sectionLastState2)
            ZytHelper.gone(sectionLast2)
            ZytHelper.gone(sectionLastName2)
            ZytHelper.gone(sectionNext2)
            ZytHelper.gone(sectionNextState2)
            ZytHelper.gone(sectionNextName2)
        }

        // The head, the title and the arrow of a row all open ZytAudioDetailAct with the same
        // audio_id.
        head1.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("audio_id", b.audioDetail.audioId)
            ZytUIHelper.start(requireContext(), ZytAudioDetailAct::class.java, bundle)
        }
        title1.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("audio_id", b.audioDetail.audioId)
            ZytUIHelper.start(requireContext(), ZytAudioDetailAct::class.java, bundle)
        }

        next1.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("audio_id", b.audioDetail.audioId)
            ZytUIHelper.start(requireContext(), ZytAudioDetailAct::class.java, bundle)
        }

        // Row 2's listeners read list[1] when tapped. They are attached even when list has one
        // entry, but then the row is gone and cannot be tapped.
        head2.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("audio_id", list[1].audioDetail.audioId)
            ZytUIHelper.start(requireContext(), ZytAudioDetailAct::class.java, bundle)
        }
        title2.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("audio_id", list[1].audioDetail.audioId)
            ZytUIHelper.start(requireContext(), ZytAudioDetailAct::class.java, bundle)
        }

        next2.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("audio_id", list[1].audioDetail.audioId)
            ZytUIHelper.start(requireContext(), ZytAudioDetailAct::class.java, bundle)
        }

        // "Play all" checks only hasPay == "1". It then plays the row's last chapter, without the
        // free-course or free-chapter exceptions that the section rows allow.
        playAll1.setOnClickListener {
            if (list[0].audioDetail.hasPay != "1") {
                ZytHelper.toastShort("您需要先购买该课程，才能播放！")
            } else {
                ZytPlayHelper.playChapter(
                    b.audioDetail.audioChapterList[b.chapterPos].chapterId!!,
                    60
                )
            }
        }

        playAll2.setOnClickListener {
            if (list[1].audioDetail.hasPay != "1") {
                ZytHelper.toastShort("您需要先购买该课程，才能播放！")
            } else {
                ZytPlayHelper.playChapter(
                    list[1].audioDetail.audioChapterList[list[1].chapterPos].chapterId!!,
                    60
                )
            }
        }

        // The row acts as a toggle, and its branch is chosen by the state icon's isSelected. On
        // play, the other three state icons are stopped first. If the player already holds this
        // chapter it is resumed; otherwise playback is refused only when the course is unpaid and
        // neither the course nor the chapter has isFee "0". For example, hasPay "0", isFee "1" and
        // chapter isFee "0" still plays.
        sectionLast1.setOnClickListener {
            // This local b re-reads list[0] when tapped and hides the outer b.
            val b: ZytAudioRecord = list[0]
            if (!sectionLastState1.isSelected) {
                ZytHelper.stopPlay(sectionNextState1)
                ZytHelper.stopPlay(sectionLastState2)
                ZytHelper.stopPlay(sectionNextState2)
                if (ZytPlayHelper.getPlayingId() == b.audioDetail.audioChapterList[b.chapterPos].chapterId) {
                    ZytPlayHelper.changPlayState(true)
                    ZytHelper.startPlay(sectionLastState1)
                } else {
                    if (b.audioDetail.hasPay != "1" && b.audioDetail.isFee != "0" && b.audioDetail.audioChapterList[b.chapterPos].isFee != "0") {
                        ZytHelper.toastShort("您需要先购买该课程，才能播放！")
                    } else {
                        ZytPlayHelper.playChapter(
                            b.audioDetail.audioChapterList[b.chapterPos].chapterId!!,
                            60
                        )
                        ZytHelper.startPlay(sectionLastState1)
                    }
                }
            } else {
                // A selected icon means this row is playing, so the tap stops the icon and pauses
                // through changPlayState(false).
                ZytHelper.stopPlay(sectionLastState1)
                ZytPlayHelper.changPlayState(false)
            }
        }

        sectionNext1.setOnClickListener {
            val b: ZytAudioRecord = list[0]
            if (!sectionNextState1.isSelected) {
                ZytHelper.stopPlay(sectionLastState1)
                ZytHelper.stopPlay(sectionLastState2)
                ZytHelper.stopPlay(sectionNextState2)
                // The next chapter uses the same wrap-around as its label. It is null when the
                // course has one chapter, and then the tap does nothing.
                val c: ZytAudioChapter? = if (b.audioDetail.audioChapterList.size > 1) {
                    if (b.chapterPos == b.audioDetail.audioChapterList.size - 1) {
                        b.audioDetail.audioChapterList[0]
                    } else {
                        b.audioDetail.audioChapterList[b.chapterPos + 1]
                    }
                } else {
                    null
                }
                c?.run {
                    // A chapter with an empty chapterId is ignored, so the !! below only runs on a
                    // non-empty id.
                    if (!TextUtils.isEmpty(c.chapterId)) {
                        if (ZytPlayHelper.getPlayingId() == c.chapterId) {
                            ZytPlayHelper.changPlayState(true)
                            ZytHelper.startPlay(sectionNextState1)
                        } else {
                            if (b.audioDetail.hasPay != "1" && b.audioDetail.isFee != "0" && c.isFee != "0") {
                                ZytHelper.toastShort("您需要先购买该课程，才能播放！")
                            } else {
                                ZytPlayHelper.playChapter(
                                    c.chapterId!!,
                                    60
                                )
                                ZytHelper.startPlay(sectionNextState1)
                            }
                        }
                    }
                }

            } else {
                ZytHelper.stopPlay(sectionNextState1)
                ZytPlayHelper.changPlayState(false)
            }
        }

        // The same toggle as row 1's last chapter, applied to list[1]. It stops the other three
        // icons, including both of row 1's.
        sectionLast2.setOnClickListener {
            val b: ZytAudioRecord = list[1]

            if (!sectionLastState2.isSelected) {
                ZytHelper.stopPlay(sectionLastState1)
                ZytHelper.stopPlay(sectionNextState1)
                ZytHelper.stopPlay(sectionNextState2)
                if (ZytPlayHelper.getPlayingId() == b.audioDetail.audioChapterList[b.chapterPos].chapterId) {
                    ZytPlayHelper.changPlayState(true)
                    ZytHelper.startPlay(sectionLastState2)
                } else {
                    if (b.audioDetail.hasPay != "1" && b.audioDetail.isFee != "0" && b.audioDetail.audioChapterList[b.chapterPos].isFee != "0") {
                        ZytHelper.toastShort("您需要先购买该课程，才能播放！")
                    } else {
                        ZytPlayHelper.playChapter(
                            b.audioDetail.audioChapterList[b.chapterPos].chapterId!!,
                            60
                        )
                        ZytHelper.startPlay(sectionLastState2)
                    }
                }
            } else {
                ZytHelper.stopPlay(sectionLastState2)
                ZytPlayHelper.changPlayState(false)
            }
        }

        // The same toggle as row 1's next chapter, applied to list[1] with the same wrap-around
        // and free-chapter rules.
        sectionNext2.setOnClickListener {
            val b: ZytAudioRecord = list[1]
            if (!sectionNextState2.isSelected) {
                ZytHelper.stopPlay(sectionLastState1)
                ZytHelper.stopPlay(sectionNextState1)
                ZytHelper.stopPlay(sectionLastState2)
                val c: ZytAudioChapter? = if (b.audioDetail.audioChapterList.size > 1) {
                    if (b.chapterPos == b.audioDetail.audioChapterList.size - 1) {
                        b.audioDetail.audioChapterList[0]
                    } else {
                        b.audioDetail.audioChapterList[b.chapterPos + 1]
                    }
                } else {
                    null
                }
                c?.run {
                    if (!TextUtils.isEmpty(c.chapterId)) {
                        if (ZytPlayHelper.getPlayingId() == c.chapterId) {
                            ZytPlayHelper.changPlayState(true)
                            ZytHelper.startPlay(sectionNextState2)
                        } else {
                            if (b.audioDetail.hasPay != "1" && b.audioDetail.isFee != "0" && c.isFee != "0") {
                                ZytHelper.toastShort("您需要先购买该课程，才能播放！")
                            } else {
                                ZytPlayHelper.playChapter(
                                    c.chapterId!!,
                                    60
                                )
                                ZytHelper.startPlay(sectionNextState2)
                            }
                        }
                    }
                }

            } else {
                ZytHelper.stopPlay(sectionNextState2)
                ZytPlayHelper.changPlayState(false)
            }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.layout_home_frag, container)
    }

    /**
     * Delivered only between onStart and onStop. For both event types, content must be a String,
     * because it is cast without a check.
     */
    @Subscribe
    fun dealEven(even: ZytEven) {
        when (even.evenType) {
            "event_titlebar_update" -> {
                val flag: String = even.content as String
                // Only an event carrying this fragment's TAG rebuilds the title bar, so updates
                // aimed at other screens are ignored.
                if (TAG == flag) {
                    setTitlebar()
                }
            }
            "event_permission_request" -> {
                // A camera-permission event opens the scanner.
                if (even.content as String == android.Manifest.permission.CAMERA) {
                    ZytUIHelper.start(requireContext(), ZytScanerAct::class.java)
                }
            }
        }
    }

    override fun initData() {
        // Requests home page 1 and then switches to the loading view. The result comes back
        // through mApiResp.
        ZytApi.getHomePage(1, mApiResp)
        mPageHelper.showLoadingView()
    }

    override fun initView() {
        // The refresh layout is wired first. The locally built parts follow, and they do not wait
        // for the network data.
        mRefreshLayout = findView(R.id.id_home_frag_refresh)
        mRefreshLayout.setOnRefreshListener(this)
        setTitlebar()
        setFunction()
        setSkill()
        setVipOpen()
        setLearningVoiceCourse()
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.id_toolbar_right_layout -> {
                // Play records open only when checkLoginAndLogin returns true.
                if (ZytUserHelper.checkLoginAndLogin(requireContext())) {
                    ZytUIHelper.start(requireContext(), ZytPlayRecordAct::class.java)
                }
            }
            R.id.id_toolbar_left_layout -> {
                activity?.let {
                    ZytPersUtil.reqPermission(
                        it,
                        android.Manifest.permission.CAMERA,
                        1003,
                        object : ZytPersUtil.ReqPermissionListener {
                            override fun hasPermission() {
                                ZytUIHelper.start(requireContext(), ZytScanerAct::class.java)
                            }

                            override fun noPermission() {
                                ZytUIHelper.start(requireContext(), ZytScanerAct::class.java)
                            }
                        })
                }
            }
            R.id.id_toolbar_center_layout -> {
                ZytUIHelper.start(requireContext(), ZytSearchAct::class.java)
            }

            R.id.id_home_frag_function_rmsf -> {
                ZytUIHelper.start(requireContext(), ZytPrimarySkillAct::class.java)
            }
            R.id.id_home_frag_function_jbtl -> {
                ZytUIHelper.start(requireContext(), ZytDiseaseCareAct::class.java)
            }
            R.id.id_home_frag_function_rtxw -> {
                ZytUIHelper.start(requireContext(), ZytAcupointAct::class.java)
            }
            R.id.id_home_frag_function_rcbj -> {
                ZytUIHelper.start(requireContext(), ZytKeepFitLifeAct::class.java)
            }
            R.id.id_home_frag_function_fsq -> {
                ZytUIHelper.start(requireContext(), ZytReflectingAct::class.java)
            }
            R.id.id_home_frag_skill_anmo -> {
                val bundle = Bundle()
                // The enum value travels as a Serializable under "skill_type" for ZytSkillAct to
                // read.
                bundle.putSerializable("skill_type", ZytConst.CureType.AnMo)
                ZytUIHelper.start(ZytSkillAct::class.java, bundle)
            }
            R.id.id_home_frag_skill_aijiu -> {
                val bundle = Bundle()
                bundle.putSerializable("skill_type", ZytConst.CureType.AiJiu)
                ZytUIHelper.start(ZytSkillAct::class.java, bundle)
            }
            R.id.id_home_frag_skill_baguan -> {
                val bundle = Bundle()
                bundle.putSerializable("skill_type", ZytConst.CureType.BaGuan)
                ZytUIHelper.start(ZytSkillAct::class.java, bundle)
            }
            R.id.id_home_frag_skill_guasha -> {
                val bundle = Bundle()
                bundle.putSerializable("skill_type", ZytConst.CureType.GuaSha)
                ZytUIHelper.start(ZytSkillAct::class.java, bundle)
            }
            // The host activity must be a ZytMainAct, because it is cast directly. This switches
            // the main screen to page 1.
            R.id.id_home_frag_skill_baike -> {
                (activity as ZytMainAct).getMainView().setCurPage(1)
            }

            R.id.id_home_frag_skill_tech -> {
                ZytUIHelper.start(requireActivity(), ZytAudioCategoryAct::class.java)
            }
            R.id.id_home_frag_course_titlebar_more -> {
                // The tag was set by setSubTitle. An empty tag returns early, and a tag not listed
                // below falls through with no action.
                val key = v.tag as String
                if (TextUtils.isEmpty(key)) {
                    return
                }
                when (key) {
                    "mrzl_more" -> {
                        (activity as ZytMainAct).getMainView().setCurPage(1)
                        // Besides switching to page 1, this tag posts event_health_tab with 1,
                        // unlike "jkkp_more", which only switches the page.
                        ZytEvenBus.post(ZytEven("event_health_tab", 1))
                    }
                    "rmhd_more" -> {
                        ZytUIHelper.start(requireContext(), ZytActListAct::class.java)
                    }
                    "jkkp_more" -> {
                        (activity as ZytMainAct).getMainView().setCurPage(1)
                    }
                    "jbtl_more" -> {
                        ZytUIHelper.start(requireActivity(), ZytDiseaseCareAct::class.java)
                    }
                    "jpkc_more" -> {
                        ZytUIHelper.start(requireContext(), ZytCourseListAct::class.java)
                    }
                    "HotAudio" -> {
                        ZytUIHelper.start(requireActivity(), ZytAudioCategoryAct::class.java)
                    }
                    "rcbj_more" -> {
                        ZytUIHelper.start(requireActivity(), ZytKeepFitLifeAct::class.java)
                    }
                }
            }
            R.id.id_learning_voice_course_close -> {
                // Hides the card and stores false, so setLearningVoiceCourse keeps it hidden on
                // later refreshes.
                ZytHelper.gone(findView(R.id.id_home_frag_learning_voice_course))
                ZytSp.put("learning_audio_course", false)
            }
            R.id.id_home_frag_vip -> {
                if (ZytUserHelper.checkLoginAndLogin(requireContext())) {
                    ZytUIHelper.start(requireContext(), ZytMemberAct::class.java)
                }
            }
        }

    }

    override fun onRefresh() {
        // The spinner is stopped at once rather than when the response arrives. The page helper's
        // loading view then shows progress instead.
        mRefreshLayout.isRefreshing = false
        // The card is rebuilt from prefs before the request, so local changes appear even if the
        // request fails.
        setLearningVoiceCourse()
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so dealEven runs only while the
        // fragment is started.
        ZytEvenBus.register(this)
    }

    override fun onStop() {
        // Unregistered before super.onStop, so no event is delivered during the rest of the stop.
        ZytEvenBus.unregister(this)
        super.onStop()
    }
}
