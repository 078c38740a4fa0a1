/*
 * Shows a two-pane skill browser: a category list fetched once on load, and a paged tutorial list
 * for the selected category. loadData requests the categories, and their success handler marks the
 * first one selected and requests page 1 of its tutorials. Scrolling to the bottom requests the
 * next page while pages remain. A category tap clears the tutorials, resets paging and bumps
 * mTutorialRequestSeq before reloading. All tutorial requests share one callback object, wrapped
 * per request with the sequence number it was issued under.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytSkillCategory
import com.calrenor.health.treatment.entity.ZytSkillTutorial
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.whileCurrent
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytSkillCategoryAdapter
import com.calrenor.health.treatment.ui.adapter.ZytSkillTutorialAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

/**
 * @description 初级技能界面
 */
class ZytPrimarySkillAct : ZytBaseAct() {

    /**
     * Index into mSkillCategoryList of the highlighted category. It starts at 0 to match the first
     * item that mSkillTypeApiResp marks selected.
     */
    private var positionSelected=0; //当前选择的位置

    /**
     * Stays 0 until a tutorial page succeeds, so bottom-scroll loading does nothing before the
     * first page arrives.
     */
    private var mTotalPage = 0 //总页数
    private var curSkillTypeId = "" //tab id
    private var curPageIndex = 1 //加载页码
    /**
     * Incremented on every category tap. Each tutorial request captures the value it was sent
     * with, and tutorialResp compares the two.
     */
    private var mTutorialRequestSeq = 0 //教程请求序号
    private val mPageSize = 10 //每页总数

    private lateinit var mSkillCategoryRView: RecyclerView
    private lateinit var mSkillCategoryAdapter: ZytSkillCategoryAdapter
    private lateinit var mSkillCategoryList: ArrayList<ZytSkillCategory>

    private lateinit var mSkillTutorialRView: RecyclerView
    private lateinit var mSkillTutorialAdapter: ZytSkillTutorialAdapter
    private lateinit var mSkillTutorialList: ArrayList<ZytSkillTutorial>


    init {
        setHasTitlebar(true)
    }

    /**
     * 点击事件
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_toolbar_right_layout -> {
                ZytUIHelper.start(this, ZytSearchAct::class.java)
                return true
            }
        }
        return false
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        mSkillCategoryRView = findViewById(R.id.id_primary_skill_category_rview)
        mSkillTutorialRView = findViewById(R.id.id_primary_skill_tutorial_rview)

        //技能类列表
        mSkillCategoryRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mSkillCategoryAdapter = ZytSkillCategoryAdapter()
        mSkillCategoryList = ArrayList()
        // The list object handed over here is the one later cleared or appended to, each time
        // followed by notifyDataSetChanged.
        mSkillCategoryAdapter.setNewData(mSkillCategoryList)
        mSkillCategoryRView.adapter = mSkillCategoryAdapter

        //技能详情列表
        mSkillTutorialRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mSkillTutorialList = ArrayList()
        mSkillTutorialAdapter = ZytSkillTutorialAdapter()
        mSkillTutorialAdapter.setNewData(mSkillTutorialList)
        mSkillTutorialRView.adapter = mSkillTutorialAdapter

        //滚动监听
        mSkillTutorialRView.addOnScrollListener(
            ZytScrollLoadImp(object : ZytScrollCallback {
                override fun onScrollBottom() {
                    // Example: with mTotalPage 3, scrolling requests page 2 and then page 3; at 3
                    // < 3 nothing more is sent. The index is raised before the request, so fail
                    // has to undo it.
                    if (curPageIndex < mTotalPage) {
                        curPageIndex++

                        ZytApi.getMoreSkill(
                                curSkillTypeId,
                                curPageIndex.toString(),
                                mPageSize.toString(),
                                tutorialResp(mTutorialRequestSeq)
                        )
                    }
                }
            })
        )

        //技能类点击
        mSkillCategoryAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                //参数重置
                curSkillTypeId = mSkillCategoryList[position].id
                mSkillTutorialList.clear()
                mSkillTutorialAdapter.notifyDataSetChanged()
                mTotalPage = 0
                curPageIndex = 1
                // Any request still in flight for the previous category now carries an older
                // sequence, so its predicate in tutorialResp is false.
                mTutorialRequestSeq++

                //重新加载
                ZytApi.getMoreSkill(
                        curSkillTypeId,
                        curPageIndex.toString(),
                        mPageSize.toString(),
                        tutorialResp(mTutorialRequestSeq)
                )

                // Tapping the already selected category still reloads its tutorials from page 1;
                // only the highlight update is skipped.
                if (position!=positionSelected){ //点击不同的item时
                    mSkillCategoryList[position].isSelected=true
                    mSkillCategoryList[positionSelected].isSelected=false
                    mSkillCategoryAdapter.notifyDataSetChanged()
                    positionSelected=position
                }
            }
        })

        //技能点击
        mSkillTutorialAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                val bundle = Bundle()
                // Passes the tapped tutorial's skillId to the detail screen under the key
                // skill_id.
                bundle.putString("skill_id", mSkillTutorialList[position].skillId)
                ZytUIHelper.start(this@ZytPrimarySkillAct, ZytPrimarySkillDetailAct::class.java, bundle)
            }
        })

    }

    /**
     * 加载数据
     */
    override fun loadData() {
        ZytApi.getSkillType(mSkillTypeApiResp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_primary_skill_act)
    }

    /**
     * 设置标题
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_rmsf))
        //替换右侧按拟扭
        val imageButton = ImageView(this)
        // The 14dp size is converted to pixels because LayoutParams takes pixel sizes.
        imageButton.layoutParams = ViewGroup.LayoutParams(ZytScreen.dp2px(14f).toInt(), ZytScreen.dp2px(14f).toInt())
        imageButton.scaleType = ImageView.ScaleType.CENTER_CROP
        imageButton.setImageResource(R.drawable.ic_search_gray)
        getTitlebar().setRightCusView(imageButton)
        // Registers this activity as the right-side listener; click() handles
        // id_toolbar_right_layout by opening ZytSearchAct.
        getTitlebar().setRightListener(this@ZytPrimarySkillAct)
    }

    /**
     * 技能类监听
     */
    private val mSkillTypeApiResp = object : IZytApiResp<List<ZytSkillCategory>> {
        override fun success(data: List<ZytSkillCategory>) {
            //添加技能大类
            mSkillCategoryList.addAll(data)
            // With an empty result, no category is selected and no tutorials are requested, but
            // the adapter is still refreshed.
            if (mSkillCategoryList.isNotEmpty()) {
                //赋值
                mSkillCategoryList[0].isSelected=true
                // No tap or scroll can have changed paging yet, since mTotalPage is still 0. This
                // request is therefore for page 1 under the initial sequence.
                curSkillTypeId = mSkillCategoryList[0].id
                //获取数据
                ZytApi.getMoreSkill(
                        curSkillTypeId,
                        curPageIndex.toString(),
                        mPageSize.toString(),
                        tutorialResp(mTutorialRequestSeq)
                )
            }
            mSkillCategoryAdapter.notifyDataSetChanged()
        }

        override fun empty(msg: String) {
        }

        override fun fail(t: Throwable) {
        }

        override fun onFinally() {

        }
    }

    /**
     * Builds a per-request callback around the shared mSkillTutorialApiResp. The predicate is true
     * only while seq equals mTutorialRequestSeq, that is, until the next category tap.
     */
    private fun tutorialResp(seq: Int) = mSkillTutorialApiResp.whileCurrent { seq == mTutorialRequestSeq }

    private val mSkillTutorialApiResp = object : IZytApiResp<ZytPageData<ZytSkillTutorial>> {
        override fun fail(t: Throwable) {
            // Rolls back the increment made in onScrollBottom, so the next bottom scroll requests
            // the same page again. Example: if page 3 fails, curPageIndex returns to 2. Page 1 is
            // never decremented.
            if (curPageIndex > 1) curPageIndex--
            ZytHelper.toastShort(t.message.toString())
        }

        // Recomputes mTotalPage from each page's totalCount and pageSize, which !! requires to be
        // non-null. The rows are then appended to the existing ones, so pages accumulate.
        override fun success(data: ZytPageData<ZytSkillTutorial>) {
            //计算总页数
            mTotalPage = ZytHelper.getTotalPage(data.totalCount!!, data.pageSize!!)
            //添加数据
            mSkillTutorialList.addAll(data.list)
            mSkillTutorialAdapter.notifyDataSetChanged()
        }

        override fun empty(msg: String) {
        }

        override fun onFinally() {
        }
    }
}
