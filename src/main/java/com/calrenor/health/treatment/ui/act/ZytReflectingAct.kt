/*
 * Shows a list of body parts and a list of the reflecting regions that belong to the selected
 * part. loadData asks ZytApi for the parts, which mApiRespPart appends to mPartList, and for the
 * regions of mPositionId, which starts empty. Tapping a different part moves the "1" selectFlag to
 * it, clears the region list and requests that part's regions. Each region request is numbered
 * from mRegionSeq, so only the newest request's results reach mApiResp and a slower, older reply
 * cannot fill the list with another part's regions.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPart
import com.calrenor.health.treatment.entity.ZytReflecting
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.whileCurrent
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytPartAdapter
import com.calrenor.health.treatment.ui.adapter.ZytReflectingAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

/**
 * 反射区界面
 */
class ZytReflectingAct : ZytBaseAct() {
    private lateinit var mPartRView: RecyclerView
    private lateinit var mReflectingRView: RecyclerView
    private lateinit var mReflectingAdapter: ZytReflectingAdapter
    private lateinit var mPartAdapter: ZytPartAdapter
    private lateinit var mPartList: ArrayList<ZytPart>
    private lateinit var mReflectingList: ArrayList<ZytReflecting>
    /**
     * Index in mPartList of the row last flagged "1"; because it starts at 0, a first tap on index
     * 0 sends no request.
     */
    private var curPosition = 0

    // 反射区位置
    private var mPositionId = ""

    // 最近一次反射区请求的序号
    private var mRegionSeq = 0

    override fun click(v: View): Boolean {
        // setTitlebar registers this activity as the title bar's right listener, so the search
        // icon's clicks arrive here and return true, while every other view returns false.
        if (v.id == R.id.id_toolbar_right_layout) {
            //搜索
            ZytUIHelper.start(this, ZytSearchAct::class.java)
            return true
        }
        return false
    }

    override fun initView() {
        mPartRView = findViewById(R.id.id_reflecting_act_part_rview)
        mReflectingRView = findViewById(R.id.id_reflecting_act_rview)
        mPartRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mPartAdapter = ZytPartAdapter()
        mPartList = arrayListOf()
        mPartAdapter.setNewData(mPartList)
        mPartRView.adapter = mPartAdapter
        mReflectingRView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mReflectingAdapter = ZytReflectingAdapter()
        mReflectingList = arrayListOf()
        mReflectingAdapter.setNewData(mReflectingList)
        mReflectingRView.adapter = mReflectingAdapter
        // 切换选中的部位并重新加载该部位的反射区
        mPartAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position != curPosition) {
                // Reached only when the tapped part differs from the current one; the old row's
                // flag is cleared through curPosition before curPosition is moved below.
                mPositionId = mPartList[position].positionId
                mPartList[position].selectFlag = "1"
                mPartList[curPosition].selectFlag = "0"
                mPartAdapter.notifyDataSetChanged()
                // The list is cleared before the new request because mApiResp only appends, so
                // without this the previous part's regions would stay and be mixed with the new
                // ones.
                mReflectingList.clear()
                mReflectingAdapter.notifyDataSetChanged()
                // The prefix increment gives this request a fresh number: if loadData used 1, this
                // call uses 2, so a late reply to request 1 fails seq == mRegionSeq and is not
                // passed on.
                ZytApi.getMoreReflectingRegion(mPositionId, latestOnly(++mRegionSeq))
            }
            curPosition = position
        }
        // 反射区位置 点击 进入反射区详情
        mReflectingAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("reflectingId", mReflectingList[position].reflectingId)
            ZytUIHelper.start(this, ZytReflecDetailAct::class.java, bundle)
        }
    }

    override fun loadData() {
        // 请求反射区位置 查询身体部位
        ZytApi.getPositionBody("3", mApiRespPart)
        // The first region request uses the still-empty mPositionId and gets number 1 from the
        // prefix increment.
        ZytApi.getMoreReflectingRegion(mPositionId, latestOnly(++mRegionSeq))
        // Adds a local "全部" entry to mPartList beside the parts returned by the server.
        mPartList.add(ZytPart("", "全部", "3", "1"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_reflecting_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_fsq))
        val rightView = ImageView(this)
        val lp = ViewGroup.LayoutParams(
            ZytScreen.dp2px(14f).toInt(), ZytScreen.dp2px(14f).toInt()
        )
        rightView.layoutParams = lp
        rightView.scaleType = ImageView.ScaleType.CENTER_CROP
        rightView.setImageResource(R.drawable.ic_search_gray)
        getTitlebar().setRightCusView(rightView)
        getTitlebar().setRightListener(this)
    }

    // 查询身体部位
    private val mApiRespPart: IZytApiResp<List<ZytPart>> =
        object : IZytApiResp<List<ZytPart>> {
            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }

            override fun empty(msg: String) {
                ZytHelper.toastShort(msg)
            }

            override fun success(data: List<ZytPart>) {
                // Appends after whatever mPartList already holds, including the local "全部" entry.
                mPartList.addAll(data)
                mPartAdapter.notifyDataSetChanged()
            }

            override fun onFinally() {}
        }

    /**
     * latestOnly wraps this object with whileCurrent and the check seq == mRegionSeq, so its
     * success only handles results of the newest region request.
     */
    private val mApiResp = object : IZytApiResp<List<ZytReflecting>> {
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun success(data: List<ZytReflecting>) {
            mReflectingList.addAll(data)
            mReflectingAdapter.notifyDataSetChanged()
        }

        override fun onFinally() {}
    }

    // 只把最近一次请求的结果交给 mApiResp
    private fun latestOnly(seq: Int) = mApiResp.whileCurrent { seq == mRegionSeq }
}
