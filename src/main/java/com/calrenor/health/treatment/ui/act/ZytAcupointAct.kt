/*
 * Drives a screen with two title-bar modes: a list mode, where a vertical list of body parts
 * filters a second list of acupoints fetched through ZytApi, and an image mode, where a zoomable
 * PhotoView shows front, side or back acupoint charts. An adult/child tab pair sets mAdultFlag.
 * Each acupoint request and each chart choice reads that flag, and switching tabs slides an
 * underline between the two halves of the screen. loadData puts an "全部" entry first in the part
 * list, then requests parts and acupoints together, and latestOnly ties each callback to the
 * mReqSeq value current at request time. Tapping an acupoint opens ZytPointDetailAct with its id
 * and the age flag.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAcupointMore
import com.calrenor.health.treatment.entity.ZytPart
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.whileCurrent
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytAcupointAdapter
import com.calrenor.health.treatment.ui.adapter.ZytPartAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

/**
 * 穴位页面
 */
class ZytAcupointAct : ZytBaseAct() {

    /**
     * These are the two title-bar tabs. Whichever one is selected decides whether a click on an
     * age tab reloads the lists or swaps the chart image.
     */
    private lateinit var mAcupointListTv: TextView
    private lateinit var mAcupointsTv: TextView
    private lateinit var mAdultAcupointTv: TextView
    private lateinit var mChildAcupointTv: TextView
    private lateinit var mTabBottonLineView: View
    /**
     * The X offset in pixels where moveTab last left the underline, used as the start of the next
     * animation: 0 for adult, half the screen width for child.
     */
    private var offsetTabLine: Float = 0.0f
    private lateinit var mBodyPostionRView: RecyclerView
    private lateinit var mPartAdapter: ZytPartAdapter
    private lateinit var mPartList: ArrayList<ZytPart>
    /**
     * Index in mPartList of the highlighted part. It is reset to 0 whenever the lists are rebuilt,
     * which matches the entry loadData puts first.
     */
    private var curPosition: Int = 0
    private lateinit var mAcupointRView: RecyclerView
    private lateinit var mAcupointAdapter: ZytAcupointAdapter
    private lateinit var mAcupointList: ArrayList<ZytAcupointMore>
    /**
     * "1" means adult and "0" child. It is sent with each acupoint request, passed to the detail
     * screen and mapped by getPositionBodyType for the part request.
     */
    private var mAdultFlag: String = "1"
    /**
     * The positionId of the chosen part, sent as the filter of getMorePoint. It is reset on each
     * age switch before loadData runs.
     */
    private var mPositionId: String = ""
    /**
     * Bumped for each new load, so responses of earlier requests are ignored.
     */
    private var mReqSeq: Int = 0
    private lateinit var btn_acupoint_positive: TextView
    private lateinit var btn_acupoint_side: TextView
    private lateinit var btn_acupoint_back: TextView
    private lateinit var mAcupointsIv: PhotoView
    private lateinit var llyt_acupoint_img: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_acupoint_act)
    }

    /**
     * The two centre tabs start with list mode selected and send their clicks to click(). A 14dp
     * search icon is placed on the right of the title bar.
     */
    override fun setTitlebar() {
        showTitlebar()
        getTitlebar().setBgColor(ZytRes.getColor(R.color.colorWhiteBg))
        getTitlebar().setLeftVisibility(View.VISIBLE);
        getTitlebar().setCenterListener(this)
        getTitlebar().setCenterCusView(R.layout.layout_titlebar_baike)
        mAcupointListTv = getTitlebar().findViewById(R.id.id_titlebar_baike_health)
        mAcupointsTv = getTitlebar().findViewById(R.id.id_titlebar_baike_column)
        mAcupointListTv.setText(R.string.str_acupoint_list)
        mAcupointsTv.setText(R.string.str_acupoints)
        mAcupointListTv.isSelected = true
        mAcupointsTv.isSelected = false
        mAcupointsTv.setOnClickListener(this)
        mAcupointListTv.setOnClickListener(this)

        val imageView = ImageView(this)
        imageView.layoutParams =
                ViewGroup.LayoutParams(ZytScreen.dp2px(14f).toInt(), ZytScreen.dp2px(14f).toInt())
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.ic_search_gray)
        getTitlebar().setRightCusView(imageView)
        getTitlebar().setRightListener(this)
    }


    override fun initView() {
        mAdultAcupointTv = findViewById(R.id.id_acupoint_act_tab_aduilt)
        mChildAcupointTv = findViewById(R.id.id_acupoint_act_tab_child)
        mAdultAcupointTv.isSelected = true
        mChildAcupointTv.isSelected = false
        llyt_acupoint_img = findViewById(R.id.llyt_acupoint_img)
        mAcupointsIv = findViewById(R.id.id_acupoint_act_acupoint_iv)
        // Turns on PhotoView's zoom gestures for the chart image.
        mAcupointsIv.enable()
        mTabBottonLineView = findViewById(R.id.id_acupoint_act_tab_bottom_line)
        setBottomLine()
        //初始化左侧身体部位标签列表
        mBodyPostionRView = findViewById(R.id.id_acupoint_act_position_rview)
        mBodyPostionRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //创建并设置Adapter
        mPartAdapter = ZytPartAdapter()
        //默认数据
        mPartList = ArrayList<ZytPart>()
        // Later code only mutates this same list and then calls notifyDataSetChanged. It never
        // hands the adapter a new list.
        mPartAdapter.setNewData(mPartList)
        mBodyPostionRView.adapter = mPartAdapter

        //初始化穴位列表
        mAcupointRView = findViewById(R.id.id_acupoint_act_acupoint_rview)
        mAcupointRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //创建并设置穴位Adapter
        mAcupointAdapter = ZytAcupointAdapter()
        mAcupointList = ArrayList<ZytAcupointMore>()
        mAcupointAdapter.setNewData(mAcupointList)
        mAcupointRView.adapter = mAcupointAdapter

        mAdultAcupointTv.setOnClickListener(this)
        mChildAcupointTv.setOnClickListener(this)
        btn_acupoint_positive = findViewById(R.id.btn_acupoint_positive)
        btn_acupoint_side = findViewById(R.id.btn_acupoint_side)
        btn_acupoint_back = findViewById(R.id.btn_acupoint_back)
        // The front chart button starts selected.
        setAcuPointBtnSelect(btn_acupoint_positive)
        btn_acupoint_positive.setOnClickListener(this)
        btn_acupoint_side.setOnClickListener(this)
        btn_acupoint_back.setOnClickListener(this)

        mPartAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Re-tapping the highlighted part does nothing. Otherwise the old acupoints are
                // cleared before the request, so results for two parts never mix, and the two
                // flags move the highlight from curPosition to position.
                if (position != curPosition) {
                    mAcupointList.clear()
                    mPositionId = mPartList[position].positionId
                    mPartList[position].selectFlag = "1"
                    mPartList[curPosition].selectFlag = "0"
                    mPartAdapter.notifyDataSetChanged()
                    mAcupointAdapter.notifyDataSetChanged()
                    // The bump gives latestOnly a new number, so a callback from any earlier
                    // request fails its seq == mReqSeq check.
                    mReqSeq++
                    ZytApi.getMorePoint(mAdultFlag, mPositionId, latestOnly(mApiResp))
                }
                curPosition = position
            }
        })

        mAcupointAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                          view: View, position: Int) {
                // The detail screen receives the keys "pointId" and "adultFlag", so the age choice
                // carries over to it.
                val bundle = Bundle()
                bundle.putString("pointId", mAcupointList[position].pointId)
                bundle.putString("adultFlag", mAdultFlag)
                ZytUIHelper.start(this@ZytAcupointAct, ZytPointDetailAct::class.java, bundle)
            }
        })
    }


    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_toolbar_right_layout -> {
                ZytUIHelper.start(this, ZytSearchAct::class.java)
            }
            // Each chart button selects itself and loads the variant for the current age: front
            // uses the base image, side the _1 image and back the _2 image.
            R.id.btn_acupoint_positive -> {
                setAcuPointBtnSelect(btn_acupoint_positive)
                if (mAdultFlag == "1") {
                    Glide.with(this)
                            .load(R.mipmap.img_adult_acupoints)
                            .into(mAcupointsIv)
                } else {
                    Glide.with(this)
                            .load(R.mipmap.img_child_acupoints)
                            .into(mAcupointsIv)
                }
            }
            R.id.btn_acupoint_side -> {
                setAcuPointBtnSelect(btn_acupoint_side)
                if (mAdultFlag == "1") {
                    Glide.with(this)
                            .load(R.mipmap.img_adult_acupoints_1)
                            .into(mAcupointsIv)
                } else {
                    Glide.with(this)
                            .load(R.mipmap.img_child_acupoints_1)
                            .into(mAcupointsIv)
                }
            }
            R.id.btn_acupoint_back -> {
                setAcuPointBtnSelect(btn_acupoint_back)
                if (mAdultFlag == "1") {
                    Glide.with(this)
                            .load(R.mipmap.img_adult_acupoints_2)
                            .into(mAcupointsIv)
                } else {
                    Glide.with(this)
                            .load(R.mipmap.img_child_acupoints_2)
                            .into(mAcupointsIv)
                }
            }
            // An age tab is ignored when it is already selected. In list mode both lists are
            // emptied and refetched for the new age. In image mode the chart falls back to the
            // front view of the new age. In both cases the underline slides.
            R.id.id_acupoint_act_tab_aduilt -> {
                if (!mAdultAcupointTv.isSelected) {
                    mAdultAcupointTv.isSelected = true
                    mChildAcupointTv.isSelected = false
                    mAdultFlag = "1"

                    if (mAcupointListTv.isSelected) {
                        mAcupointList.clear()
                        mPartList.clear()
                        mPositionId = ""
                        curPosition = 0
                        // loadData runs after the clears, so its first entry lands at index 0,
                        // matching curPosition = 0. The notify calls then show that entry and the
                        // empty acupoint list straight away.
                        loadData()
                        mPartAdapter.notifyDataSetChanged()
                        mAcupointAdapter.notifyDataSetChanged()
                    } else {
                        setAcuPointBtnSelect(btn_acupoint_positive)
                        Glide.with(this)
                                .load(R.mipmap.img_adult_acupoints)
                                .into(mAcupointsIv)
                    }

                    moveTab()
                }
            }
            // Same steps as the adult tab, mirrored with flag "0" and the child front chart.
            R.id.id_acupoint_act_tab_child -> {
                if (!mChildAcupointTv.isSelected) {
                    mAdultAcupointTv.isSelected = false
                    mChildAcupointTv.isSelected = true
                    mAdultFlag = "0"
                    if (mAcupointListTv.isSelected) {
                        mAcupointList.clear()
                        mPartList.clear()
                        mPositionId = ""
                        curPosition = 0
                        loadData()
                        mPartAdapter.notifyDataSetChanged()
                        mAcupointAdapter.notifyDataSetChanged()
                    } else {
                        setAcuPointBtnSelect(btn_acupoint_positive)
                        Glide.with(this)
                                .load(R.mipmap.img_child_acupoints)
                                .into(mAcupointsIv)
                    }

                    moveTab()
                }
            }
            // Returning to list mode only changes visibility. The lists keep whatever they already
            // held.
            R.id.id_titlebar_baike_health -> {
                if (!mAcupointListTv.isSelected) {
                    mAcupointListTv.isSelected = true
                    mAcupointsTv.isSelected = false
                    mAcupointRView.visibility = View.VISIBLE
                    mBodyPostionRView.visibility = View.VISIBLE
                    llyt_acupoint_img.visibility = View.GONE
                }
            }
            // Image mode hides both lists and always restarts at the front chart for the current
            // age.
            R.id.id_titlebar_baike_column -> {
                if (!mAcupointsTv.isSelected) {
                    mAcupointListTv.isSelected = false
                    mAcupointsTv.isSelected = true
                    mAcupointRView.visibility = View.GONE
                    mBodyPostionRView.visibility = View.GONE
                    llyt_acupoint_img.visibility = View.VISIBLE
                    setAcuPointBtnSelect(btn_acupoint_positive)
                    if (mAdultFlag == "1") {
                        Glide.with(this)
                                .load(R.mipmap.img_adult_acupoints)
                                .into(mAcupointsIv)
                    } else {
                        Glide.with(this)
                                .load(R.mipmap.img_child_acupoints)
                                .into(mAcupointsIv)
                    }
                }
            }
        }
        return false
    }

    /**
     * 根据成人及儿童标识设置身体部位标识
     */
    private fun getPositionBodyType(): String {
        // Worked mapping: adult "1" gives "1", and child "0" gives "2". The part request therefore
        // uses a different code from the one the acupoint request sends.
        return if (mAdultFlag != "1") {
            "2"
        } else {
            "1"
        }
    }

    /**
     * Appends the fetched parts after the entry loadData added, so index 0 stays that entry and
     * part indexes start at 1.
     */
    private val mApiPartResp = object : IZytApiResp<List<ZytPart>> {
        override fun success(data: List<ZytPart>) {
            mPartList.addAll(data)
            mPartAdapter.notifyDataSetChanged()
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

    /**
     * Appends only. Callers clear mAcupointList before each request.
     */
    private val mApiResp = object : IZytApiResp<List<ZytAcupointMore>> {
        override fun success(data: List<ZytAcupointMore>) {
            mAcupointList.addAll(data)
            mAcupointAdapter.notifyDataSetChanged()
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

    /**
     * Half the screen width matches the two age tabs, so the underline covers exactly one tab.
     */
    private fun setBottomLine() {
        //设置底部导航滚动条的宽度为屏幕的2分之一
        val lineWidth = ZytScreen.getScreenWidth() / 2
        val bottomLineLayoutParams = mTabBottonLineView.layoutParams
        bottomLineLayoutParams.width = lineWidth
        mTabBottonLineView.layoutParams = bottomLineLayoutParams
        mTabBottonLineView.invalidate()
    }

    /**
     * TranslateAnimation moves only the drawing, so fillAfter keeps the line at its end point and
     * offsetTabLine records that visual position for the next start. On a 1080px-wide screen,
     * switching to child animates from 0 to 540, and switching back animates from 540 to 0.
     */
    private fun moveTab() {
        if (mAdultFlag == "1") {
            val fromOffset1 = this.offsetTabLine
            val toOffset1 = 0f
            val ta1 = TranslateAnimation(fromOffset1, toOffset1, 0f, 0f)
            if (this.offsetTabLine != 0f) {
                this.offsetTabLine = 0f
            }
            ta1.fillAfter = true
            ta1.duration = 300
            mTabBottonLineView.startAnimation(ta1)
        } else {
            val fromOffset2 = this.offsetTabLine
            val toOffset2 = ZytScreen.getScreenWidth() / 2f
            val ta2 = TranslateAnimation(fromOffset2, toOffset2, 0f, 0f)
            if (this.offsetTabLine != toOffset2) {
                this.offsetTabLine = toOffset2
            }
            ta2.fillAfter = true
            ta2.duration = 300
            mTabBottonLineView.startAnimation(ta2)
        }
    }

    /**
     * Selects exactly the given button and deselects the other two.
     */
    private fun setAcuPointBtnSelect(btn: TextView) {
        btn_acupoint_positive.isSelected = (btn_acupoint_positive == btn)
        btn_acupoint_side.isSelected = (btn_acupoint_side == btn)
        btn_acupoint_back.isSelected = (btn_acupoint_back == btn)
    }

    /**
     * Captures mReqSeq at call time. The predicate passed to whileCurrent holds only until a later
     * loadData or part tap bumps the counter. For example, loadData sets it to 1 and a part tap
     * sets it to 2, after which a callback tied to 1 fails the check.
     */
    private fun <T> latestOnly(resp: IZytApiResp<T>): IZytApiResp<T> {
        val seq = mReqSeq
        return resp.whileCurrent { seq == mReqSeq }
    }

    /**
     * One bump covers both requests, so they share a number and a single later bump makes both of
     * them stale. The fixed entry is added before the requests, so fetched parts always follow it.
     */
    override fun loadData() {
        //建立一个分类全部的显示项
        mPartList.add(ZytPart("", "全部", "1", "1"))
        mReqSeq++
        //获取人体部位
        ZytApi.getPositionBody(getPositionBodyType(), latestOnly(mApiPartResp))
        //获取穴位列表
        ZytApi.getMorePoint(mAdultFlag, mPositionId, latestOnly(mApiResp))
    }

}
