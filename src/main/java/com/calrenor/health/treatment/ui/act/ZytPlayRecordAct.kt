/*
 * Shows a screen of play records split into a today list and a month list, each backed by its own
 * ZytPlayRecordAdapter, and lets the user select and delete records. loadData requests records
 * through ZytApi.getPlayRecord, and mApiResp stores the two lists and calls updateListView, which
 * shows or hides each section and the empty view and hands the lists to the adapters. A text view
 * in the title bar toggles the delete bar, and changeDelete copies that bar's visibility into both
 * adapters' editFlag. Adapters report checkbox changes through onDeleteState into deleteList.
 * Confirming joins the flagged ids into one string for deletePlayRecord, and mApiRespDelete
 * removes the matching records locally before refreshing.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytDeleteItem
import com.calrenor.health.treatment.entity.ZytPlayRecord
import com.calrenor.health.treatment.entity.ZytPlayRecordData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytOnDeleteListener
import com.calrenor.health.treatment.ui.adapter.ZytPlayRecordAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes

/**
 * 播放记录
 */
class ZytPlayRecordAct : ZytBaseAct(), ZytOnDeleteListener {
    /**
     * Enables the title bar, where setTitlebar adds the edit toggle, and the page helper that
     * loadData and mApiResp use to switch between loading, content, empty and error views.
     */
    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }


    private lateinit var mToHomePageTv: TextView
    private lateinit var mDeletebar: View
    private lateinit var mSellectAllView: View
    /**
     * Not taken from the layout: setTitlebar builds it without an id, so click recognises it by
     * reference rather than in the when on v.id.
     */
    private lateinit var mCancelDeleteTv: TextView
    private lateinit var mSellectAllIv: CheckBox
    private lateinit var mDeleteConfirmTv: TextView
    private lateinit var mRecordRView: RecyclerView
    private lateinit var mMonthRecordRView: RecyclerView
    private lateinit var llyt_today: LinearLayout
    private lateinit var todayTv: TextView
    private lateinit var llyt_month: LinearLayout
    private lateinit var monthTv: TextView
    private lateinit var recordEmpty:View


    /**
     * One adapter per section, both wired to this activity as delete listener and to the same
     * detail routing in setOnclick.
     */
    private var zytPlayRecordAdapter = ZytPlayRecordAdapter()
    private var monthAdapter = ZytPlayRecordAdapter()

    /**
     * Holds one entry per collectionId touched since the last clear, with deleteFlag true while
     * that record is selected; it is cleared on every edit toggle and after a successful delete.
     */
    private var deleteList = arrayListOf<ZytDeleteItem>()
    /**
     * Rebuilt on each confirm; flagged ids a and b give "a,b," with a trailing comma.
     */
    private var playRecordIds = ""


    /**
     * Replaced wholesale by mApiResp and shrunk in place by mApiRespDelete, then passed to the
     * adapters through updateListView.
     */
    private var todayArray = arrayListOf<ZytPlayRecord>()
    private var monthArray = arrayListOf<ZytPlayRecord>()

    /**
     * Reads the delete bar's current visibility, so callers must change the bar before calling;
     * the full refresh rebinds every row for the new edit mode.
     */
    private fun changeDelete() {
        zytPlayRecordAdapter.editFlag = mDeletebar.isVisible
        zytPlayRecordAdapter.notifyDataSetChanged()

        monthAdapter.editFlag = mDeletebar.isVisible
        monthAdapter.notifyDataSetChanged()
    }

    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_play_record_back_home -> {
                ZytEvenBus.post(ZytEven("event_enter_home_frag", ""))
                finish()
            }

            // Only flips the checkbox; its change listener set in initView pushes checkBoxAll to
            // both adapters.
            R.id.id_play_record_all_select -> {
                mSellectAllIv.isChecked = !mSellectAllIv.isChecked
            }

            // Only entries whose deleteFlag is still true are sent, so records checked and then
            // unchecked are skipped; if none are flagged the string stays empty and no request is
            // made.
            R.id.id_act_play_record_confirm_delete -> {
                if (deleteList.size > 0) {
                    playRecordIds = ""
                    for (k in 0 until deleteList.size) {
                        if(deleteList[k].deleteFlag){
                            playRecordIds = playRecordIds + deleteList[k].collectionIds + ","
                        }
                    }
                    if (playRecordIds.isNotEmpty()) {
                        ZytApi.deletePlayRecord(playRecordIds, mApiRespDelete)
                    }
                }
            }

            // Clearing first drops selections from the previous edit session before edit mode is
            // switched on or off.
            R.id.id_toolbar_right_layout -> {
                deleteList.clear()
                if (mDeletebar.isVisible) {
                    mCancelDeleteTv.text = "编辑"
                    mDeletebar.visibility = View.GONE
                }else{
                    mCancelDeleteTv.text = "取消"
                    mDeletebar.visibility = View.VISIBLE
                }
                changeDelete()
            }

        }

        // Same toggle as the toolbar branch above, reached through the title-bar view built in
        // setTitlebar.
        if (v == mCancelDeleteTv){
            deleteList.clear()
            if (mDeletebar.isVisible) {
                mCancelDeleteTv.text = "编辑"
                mDeletebar.visibility = View.GONE
            }else{
                mCancelDeleteTv.text = "取消"
                mDeletebar.visibility = View.VISIBLE
            }
            changeDelete()
        }
        return false
    }

    override fun initView() {
        mToHomePageTv = findViewById(R.id.id_play_record_back_home)
        mDeletebar = findViewById(R.id.id_play_record_deletebar)
        mSellectAllView = findViewById(R.id.id_play_record_all_select)
        mSellectAllIv = findViewById(R.id.id_play_record_all_select_iv)
        mDeleteConfirmTv = findViewById(R.id.id_act_play_record_confirm_delete)
        mRecordRView = findViewById(R.id.id_play_record_today)
        mMonthRecordRView = findViewById(R.id.id_play_record_month)

        llyt_today = findViewById(R.id.llyt_today)
        todayTv = findViewById(R.id.id_play_today_tv)
        llyt_month = findViewById(R.id.llyt_month)
        monthTv = findViewById(R.id.id_play_tv_month)

        recordEmpty = findViewById(R.id.id_play_record_empty)

        // Each RecyclerView needs its own LayoutManager instance; both lay out vertically and top
        // to bottom.
        mRecordRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mMonthRecordRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecordRView.adapter = zytPlayRecordAdapter


        mMonthRecordRView.adapter = monthAdapter

        mToHomePageTv.setOnClickListener(this);
        mSellectAllView.setOnClickListener(this);
        mDeleteConfirmTv.setOnClickListener(this);
        monthAdapter.setOnDeleteListener(this)
        zytPlayRecordAdapter.setOnDeleteListener(this)

        mSellectAllIv.setOnCheckedChangeListener { buttonView, isChecked ->
            monthAdapter.checkBoxAll = isChecked
            zytPlayRecordAdapter.checkBoxAll = isChecked
            zytPlayRecordAdapter.notifyDataSetChanged()
            monthAdapter.notifyDataSetChanged()
        }
        setOnclick(zytPlayRecordAdapter)
        setOnclick(monthAdapter)
    }

    /**
     * Routes a child click on a row to the detail screen for that record's type; a type outside
     * "1" to "8" does nothing.
     */
    private fun setOnclick(adapter: ZytPlayRecordAdapter) {
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The row is looked up by position in the clicked adapter's data, and the cast
                // throws if that item is not a ZytPlayRecord.
                var data = adapter?.data!!.get(position)
                data as ZytPlayRecord

                var bundle = Bundle()
                when (data.type) {
                    "1", "2" -> {
                        // For types "1" and "2" the record type itself is passed on as adultFlag.
                        bundle.putString("diseaseId", data!!.objectId)
                        bundle.putString("adultFlag", data!!.type)
                        ZytUIHelper.start(
                                this@ZytPlayRecordAct,
                                ZytDiseaseDetailDetailAct::class.java, bundle
                        )
                    }
                    "3", "4" -> {
                        // Type "3" maps to adultFlag "1" and type "4" maps to "0".
                        var type ="1"
                        if(data.type!="3") type = "0";
                        bundle.putString("pointId", data!!.objectId)
                        bundle.putString("adultFlag", type)
                        ZytUIHelper.start(
                                this@ZytPlayRecordAct,
                                ZytPointDetailAct::class.java, bundle
                        )
                    }
                    "5" -> {
                        bundle.putString("keepFitLifeId", data!!.objectId)
                        ZytUIHelper.start(
                                this@ZytPlayRecordAct,
                                ZytKeepDetailAct::class.java, bundle
                        )
                    }
                    "6" -> {
                        bundle.putString("reflectingId", data!!.objectId)
                        ZytUIHelper.start(
                                this@ZytPlayRecordAct,
                                ZytReflecDetailAct::class.java, bundle
                        )
                    }
                    "7" -> {
                        bundle.putString("skill_id", data!!.objectId)
                        ZytUIHelper.start(
                                this@ZytPlayRecordAct,
                                ZytPrimarySkillDetailAct::class.java, bundle
                        )
                    }
                    "8" -> {
                        bundle.putString("course_id", data!!.objectId)
                        ZytUIHelper.start(
                                this@ZytPlayRecordAct,
                                ZytCourseDetailAct::class.java, bundle
                        )
                    }
                }
            }

        })
    }

    /**
     * The loading view stays up until mApiResp swaps in the content, empty or error view.
     */
    override fun loadData() {
        mPageHelper.showLoadingView()
        ZytApi.getPlayRecord(mApiResp);
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("播放记录")
        // Created in code and placed as the title bar's right custom view; it starts as "编辑" and
        // switches to "取消" while the delete bar is visible.
        mCancelDeleteTv= TextView(this)
        mCancelDeleteTv.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mCancelDeleteTv.text="编辑"
        mCancelDeleteTv.setTextColor(ZytRes.getColor(R.color.colorFont_2))
        mCancelDeleteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        getTitlebar().setRightCusView(mCancelDeleteTv)
        mCancelDeleteTv.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_play_record_act)
    }

    private val mApiResp = object : IZytApiResp<ZytPlayRecordData> {
        override fun success(data: ZytPlayRecordData) {
            mPageHelper?.showContentView()
            // The casts require the response lists to be ArrayLists and throw otherwise;
            // mApiRespDelete relies on them being mutable to remove records in place.
            todayArray = data.today as ArrayList<ZytPlayRecord>
            monthArray = data.month as ArrayList<ZytPlayRecord>
            updateListView()

        }

        override fun empty(msg: String) {
            mPageHelper?.showEmptyView()
        }

        override fun fail(t: Throwable) {
            mPageHelper?.showErrorView()
        }

        override fun onFinally() {

        }
    }

    /**
     * The empty and fail callbacks leave the lists, deleteList and the screen unchanged, so the
     * selection survives a failed delete.
     */
    private val mApiRespDelete = object : IZytApiResp<String> {
        override fun success(data: String) {
            for (k1 in 0 until deleteList.size) {
                // Scans backwards so that removing an item does not shift the indices still to be
                // visited; a record matches when its playrecordId equals a flagged entry's
                // collectionIds.
                for (k  in todayArray.size-1 downTo  0){
                    if(deleteList[k1].deleteFlag&& todayArray[k].playrecordId==deleteList[k1].collectionIds) {
                        todayArray.remove(todayArray[k])
                    }
                }
                for (k  in monthArray.size-1 downTo  0){
                    if(deleteList[k1].deleteFlag&& monthArray[k].playrecordId==deleteList[k1].collectionIds) {
                        monthArray.remove(monthArray[k])
                    }
                }
            }
            // Refreshes sections first, then clears the selection so the next edit session starts
            // empty.
            updateListView()
            deleteList.clear()
            ZytHelper.toastShort("删除成功")
        }

        override fun empty(msg: String) {

        }

        override fun fail(t: Throwable) {

        }

        override fun onFinally() {

        }
    }

    /**
     * Each section header and list appears only when its list has items, and the empty view
     * appears only when both are empty. With today at 0 and month at 3, the today header and list
     * are hidden, the month section is shown, and the empty view is hidden.
     */
    private fun updateListView() {
        llyt_today.visibility = if (todayArray.size>0) View.VISIBLE else View.GONE
        mRecordRView.visibility = if (todayArray.size>0) View.VISIBLE else View.GONE
        llyt_month.visibility = if (monthArray.size>0) View.VISIBLE else View.GONE
        mMonthRecordRView.visibility =if (monthArray.size>0) View.VISIBLE else View.GONE
        recordEmpty.visibility = if (todayArray.size>0||monthArray.size>0) View.GONE else View.VISIBLE

        zytPlayRecordAdapter.setNewData(todayArray)
        monthAdapter.setNewData(monthArray)
        zytPlayRecordAdapter.notifyDataSetChanged()
        monthAdapter.notifyDataSetChanged()
    }

    /**
     * Selections are keyed by collectionId. A repeat collectionId only overwrites the flag, so
     * unchecking leaves the entry in place with a false flag instead of removing it.
     */
    override fun onDeleteState(position: Int, flag: Boolean, collectionId: String) {
        // Position is stored only when an entry is first added; the delete path matches by
        // collectionIds. Checking record x adds (position, true, x), and unchecking it later flips
        // that entry's flag to false.
        var isAddFlag = true
        if (deleteList.size > 0) {
            for (i in 0 until deleteList.size) {
                if (deleteList[i].collectionIds == collectionId) {
                    deleteList[i].deleteFlag = flag
                    isAddFlag = false
                }
            }
        }

        if (isAddFlag) {
            deleteList.add(ZytDeleteItem(position, flag, collectionId))
        }

    }
}
