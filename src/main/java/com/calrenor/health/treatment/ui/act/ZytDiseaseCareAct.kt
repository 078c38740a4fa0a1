/*
 * Shows a two-list disease-care screen: a column of offices and a list of diseases, both filtered
 * by an adult/child flag chosen from two tabs in the title bar. loadData resets the office list to
 * a single leading entry with an empty id, then asks ZytApi for the offices, which are appended
 * after it, and for the diseases with no office chosen. Tapping an office fetches that office's
 * diseases and moves the selection mark. Tapping a disease opens the detail screen. The tabs, the
 * office callback and the disease callback all share adultFlag, officeId and position.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.calrenor.health.treatment.entity.ZytOffice
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytDiseaseCareAdapter
import com.calrenor.health.treatment.ui.adapter.ZytOfficeAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

/**
 * Disease care screen: lists offices and their diseases for adults or children.
 */
class ZytDiseaseCareAct : ZytBaseAct() {

    /**
     * Index in mOfficeList of the row whose selectFlag is "1"; loadData resets it to 0, the
     * leading entry.
     */
    private var position = 0
    private var mDiseaseList: ArrayList<ZytDiseaseCare> = ArrayList()
    private var mOfficeList: ArrayList<ZytOffice> = ArrayList()
    private lateinit var mOfficeRView: RecyclerView
    private lateinit var mDiseaseRView: RecyclerView

    private lateinit var mOfficeAdapter: ZytOfficeAdapter
    private lateinit var mDiseaseAdapter: ZytDiseaseCareAdapter

    /**
     * "1" while the adult tab is selected and "0" for the child tab; it is sent with every API
     * request and passed on to the detail screen.
     */
    private var adultFlag = "1"
    private var officeId = ""
    private lateinit var mAdultDisease: TextView
    private lateinit var mChildDisease: TextView

    /**
     * A tab reloads only when it is not already selected, so tapping the active tab does nothing.
     * Switching tabs calls loadData, which also resets the office selection to the first row. This
     * always returns false.
     */
    override fun click(v: View): Boolean {
        when (v) {
            mAdultDisease -> {
                if (!mAdultDisease.isSelected()) {
                    adultFlag = "1"
                    mAdultDisease.isSelected = true
                    mChildDisease.isSelected = false
                    loadData()

                }
            }
            mChildDisease -> {
                if (!mChildDisease.isSelected()) {
                    adultFlag = "0"
                    mAdultDisease.isSelected = false
                    mChildDisease.isSelected = true
                    loadData()
                }
            }
        }
        return false
    }

    override fun initView() {
        mDiseaseRView = findViewById(R.id.id_disease_care_disease_rview)
        mOfficeRView = findViewById(R.id.id_disease_care_office_rview)
        mOfficeRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mOfficeAdapter = ZytOfficeAdapter()
        mOfficeRView.adapter = mOfficeAdapter

        mDiseaseRView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mDiseaseAdapter = ZytDiseaseCareAdapter(R.layout.layout_disease_care_adapter_item_1, 1)
        mDiseaseRView.adapter = mDiseaseAdapter

        // Diseases are fetched on every tap, even on the row that is already selected, but the
        // list is redrawn only when the selection moves. Example: position is 0 and row 2 is
        // tapped, so row 2 gets "1", row 0 gets "0", and position becomes 2.
        mOfficeAdapter.setOnItemChildClickListener { adapter, view, i ->
            officeId = mOfficeList.get(i).officeId
            ZytApi.getMoreDisease(adultFlag, officeId, mDiseaseApiResp)
            if (i != position) {
                mOfficeList.get(i).selectFlag = "1"
                mOfficeList.get(position).selectFlag = "0"
                mOfficeAdapter.setNewData(mOfficeList)
                mOfficeAdapter.notifyDataSetChanged()
            }
            position = i
            return@setOnItemChildClickListener

        }
        // Passes the tapped disease's id and the current adultFlag, so the detail screen uses the
        // same adult/child choice.
        mDiseaseAdapter.setOnItemChildClickListener { adapter, view, i ->
            val bundle = Bundle()
            bundle.putString("diseaseId", mDiseaseList.get(i).diseaseId)
            bundle.putString("adultFlag", adultFlag)
            ZytUIHelper.start(this, ZytDiseaseDetailDetailAct::class.java, bundle)
            return@setOnItemChildClickListener
        }

    }

    private val mOfficeApiResp: IZytApiResp<List<ZytOffice>> =
        object : IZytApiResp<List<ZytOffice>> {
            override fun success(data: List<ZytOffice>) {
                // Appends rather than replaces: loadData has already cleared the list and inserted
                // the leading entry, so the server's first office lands at index 1.
                mOfficeList.addAll(data)
                mOfficeAdapter.setNewData(mOfficeList)
                mOfficeAdapter.notifyDataSetChanged()

            }

            override fun empty(msg: String) {
                ZytHelper.toastShort(msg)
            }

            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }

            override fun onFinally() {

            }
        }

    private val mDiseaseApiResp: IZytApiResp<List<ZytDiseaseCare>> =
        object : IZytApiResp<List<ZytDiseaseCare>> {
            override fun success(data: List<ZytDiseaseCare>) {
                // Refills the same list object in place. The empty and fail paths only show a
                // toast, so the previously shown diseases stay on screen.
                mDiseaseList.clear()
                mDiseaseList.addAll(data)
                mDiseaseAdapter.setNewData(mDiseaseList)
                mDiseaseAdapter.notifyDataSetChanged()

            }

            override fun empty(msg: String) {
                ZytHelper.toastShort(msg)
            }

            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }

            override fun onFinally() {

            }
        }

    override fun loadData() {
        // The clear and the insertion of the leading entry must happen before getOfficeData,
        // because its success callback appends to this list.
        mOfficeList.clear()
        officeId = ""
        // the leading "all" entry starts out selected
        position = 0
        mOfficeList.add(ZytOffice("", "全部", "1"))
        ZytApi.getOfficeData(adultFlag, mOfficeApiResp)
        // An empty officeId requests diseases with no office filter, matching the leading entry
        // that starts selected.
        ZytApi.getMoreDisease(adultFlag, officeId, mDiseaseApiResp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_disease_care_act)
    }

    override fun setTitlebar() {
        showTitlebar()
        getTitlebar().setBgColor(ZytRes.getColor(R.color.colorWhiteBg))
        getTitlebar().setLeftVisibility(View.VISIBLE)
        getTitlebar().setCenterListener(this)
        getTitlebar().setCenterCusView(R.layout.layout_titlebar_baike)
        mAdultDisease = getTitlebar().findViewById(R.id.id_titlebar_baike_health)
        mChildDisease = getTitlebar().findViewById(R.id.id_titlebar_baike_column)
        mAdultDisease.setText(R.string.str_adult_disease)
        mChildDisease.setText(R.string.str_children_disease)
        // This starts in step with adultFlag's default of "1"; click relies on isSelected to
        // decide whether a tab tap should reload.
        mAdultDisease.isSelected = true
        mChildDisease.isSelected = false

        mChildDisease.setOnClickListener(this)
        mAdultDisease.setOnClickListener(this)
        val view = ImageView(this)
        // Builds a 14dp square search icon as the title bar's right view; tapping it opens the
        // search screen.
        val params = ViewGroup.LayoutParams(
            ZytScreen.dp2px(14f).toInt(),
            ZytScreen.dp2px(14f).toInt()
        )
        view.layoutParams = params
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.setImageResource(R.drawable.ic_search_gray)
        getTitlebar().setRightCusView(view)
        getTitlebar().setRightListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ZytUIHelper.start(this@ZytDiseaseCareAct, ZytSearchAct::class.java)

            }
        })
    }
}
