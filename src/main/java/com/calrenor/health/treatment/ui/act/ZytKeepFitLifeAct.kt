/*
 * Lists keep-fit entries from ZytApi.getKeepLife, with two category tabs in the title bar. Picking
 * a tab sets mAdultFlag to "1" or "0", empties mKeepFitList and calls requestKeepLife.
 * requestKeepLife numbers each request so that only the newest reply reaches mApiResp.success,
 * which appends to mKeepFitList and refreshes the adapter. The item-click listener reads that same
 * list by position and passes keepFitLifeId to ZytKeepDetailAct, and the right title-bar icon
 * opens ZytSearchAct.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytKeepfit
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytKeepfitAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

class ZytKeepFitLifeAct : ZytBaseAct() {

    /**
     * Category sent to getKeepLife: "1" for the first tab and "0" for the second. It starts at "1"
     * to match the first tab, which setTitlebar selects.
     */
    private var mAdultFlag = "1"
    private var mAdultKeepLife: TextView? = null
    private var mChildKeepLife: TextView? = null

    private var mKeepfitRView: RecyclerView? = null
    private var mKeepfitAdapter: ZytKeepfitAdapter? = null

    private var mKeepFitList = ArrayList<ZytKeepfit>()

    /**
     * Counts requests made; the value captured when a request is sent is compared with this on
     * reply.
     */
    private var mKeepLifeSeq = 0

    /**
     * Shared result handling, whose success is reached only through requestKeepLife's sequence
     * check. A null throwable message toasts as the text "null".
     */
    private val mApiResp = object : IZytApiResp<List<ZytKeepfit>> {
        override fun empty(msg: String)  = ZytHelper.toastShort(msg)

        override fun fail(t: Throwable)  = ZytHelper.toastShort(t.message.toString())

        override fun onFinally() {
        }

        override fun success(data: List<ZytKeepfit>) {
            // Appends rather than replaces, so the list must be cleared before another category is
            // requested, as click does.
            mKeepFitList?.addAll(data!!)
            mKeepfitAdapter!!.notifyDataSetChanged()
        }
    }

    override fun click(v: View): Boolean {
        // Compares view references, so setTitlebar must already have assigned both tabs. Tapping
        // the tab that is already selected triggers no reload.
        when(v) {
            mAdultKeepLife -> {
                if(!mAdultKeepLife!!.isSelected) {
                    mAdultKeepLife!!.isSelected = true
                    mChildKeepLife!!.isSelected = false
                    mAdultFlag = "1"
                    mKeepFitList?.clear()
                    requestKeepLife()
                }
            }
            mChildKeepLife -> {
                if(!mChildKeepLife!!.isSelected) {
                    mAdultKeepLife!!.isSelected = false
                    mChildKeepLife!!.isSelected = true
                    mAdultFlag = "0"
                    mKeepFitList?.clear()
                    requestKeepLife()
                }
            }
        }

        // Returns true only for the search entry; tab clicks fall through and return false.
        if (v.id == R.id.id_toolbar_right_layout) {
            ZytUIHelper.start(this, ZytSearchAct::class.java)
            return true
        }
        return false
    }

    override fun initView() {
        mKeepfitRView = findViewById(R.id.id_keepfit_life_act_rview)
        mKeepfitRView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mKeepfitAdapter = ZytKeepfitAdapter()
        // The adapter is given this list, and the item-click listener indexes mKeepFitList by
        // adapter position, so both must refer to the same list.
        mKeepFitList = ArrayList<ZytKeepfit>()
        mKeepfitAdapter!!.setNewData(mKeepFitList)
        mKeepfitRView!!.adapter = mKeepfitAdapter

        mKeepfitAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val bundle = Bundle()
                bundle.putString("keepFitLifeId", mKeepFitList[position].keepFitLifeId)
                ZytUIHelper.start(this@ZytKeepFitLifeAct, ZytKeepDetailAct::class.java, bundle)
            }
        })
    }

    override fun loadData() {
        requestKeepLife()
    }

    private fun requestKeepLife() {
        // Example: tapping the second tab makes seq 2, then tapping the first makes seq 3. When
        // the reply for 2 arrives, 2 != 3, so its data is dropped. Empty, fail and finally
        // callbacks are forwarded whatever the sequence.
        val seq = ++mKeepLifeSeq
        ZytApi.getKeepLife(mAdultFlag, object : IZytApiResp<List<ZytKeepfit>> {
            override fun empty(msg: String) = mApiResp.empty(msg)

            override fun fail(t: Throwable) = mApiResp.fail(t)

            override fun onFinally() = mApiResp.onFinally()

            override fun success(data: List<ZytKeepfit>) {
                if (seq == mKeepLifeSeq) mApiResp.success(data)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_keepfit_life_act)
    }

    override fun setTitlebar() {
        showTitlebar()
        getTitlebar().setBgColor(ZytRes.getColor(R.color.colorWhiteBg))
        getTitlebar().setLeftVisibility(View.VISIBLE)
        getTitlebar().setCenterListener(this)
        getTitlebar().setCenterCusView(R.layout.layout_titlebar_baike)

        mAdultKeepLife = getTitlebar().findViewById(R.id.id_titlebar_baike_health)
        mChildKeepLife = getTitlebar().findViewById(R.id.id_titlebar_baike_column)

        mAdultKeepLife!!.setText(R.string.str_adult_keep)
        mChildKeepLife!!.setText(R.string.str_children_keep)

        mAdultKeepLife!!.isSelected = true
        mChildKeepLife!!.isSelected = false

        mChildKeepLife!!.setOnClickListener(this)
        mAdultKeepLife!!.setOnClickListener(this)

        val view2 = ImageView(this)
        view2.layoutParams = ViewGroup.LayoutParams(ZytScreen.dp2px(14F).toInt(), ZytScreen.dp2px(14F).toInt())
        view2.scaleType = ImageView.ScaleType.CENTER_CROP
        view2.setImageResource(R.drawable.ic_search_gray)
        getTitlebar().setRightCusView(view2)
        getTitlebar().setRightListener(this)
    }
}
