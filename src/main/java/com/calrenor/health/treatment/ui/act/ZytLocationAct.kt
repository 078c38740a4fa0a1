/*
 * Shows the user's delivery addresses in a vertical list filled by ZytApi.getLocation. Each reload
 * refills the shared locationData list in place, and the adapter was built on that same list, so
 * it sees every change. The add button and an item's edit icon open ZytAddLocationAct, and a
 * confirmed long press deletes the address and reloads the list. With page tag "1", tapping a row
 * posts that address on the event bus and closes the screen. A "locationListUpdate" event also
 * triggers a reload, so registering in onCreate must be paired with unregistering in onDestroy.
 */
package com.calrenor.health.treatment.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytDeliveryAddress
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytLocationAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytAffirmPop
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes

import org.greenrobot.eventbus.Subscribe

class ZytLocationAct : ZytBaseAct() {
    private lateinit var locationRecycler: RecyclerView
    private var mPageTag = "0"//0进入地址默认跳转；1：为选择地址跳入
    private lateinit var zytLocationAdapter: ZytLocationAdapter
    /**
     * The adapter holds this exact list object, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old rows.
     */
    internal var locationData: ArrayList<ZytDeliveryAddress> = ArrayList()
    private lateinit var addAddress: TextView

    /**
     * Shared callback for every list reload. Success replaces the list contents, while an empty
     * response only shows its message and leaves the current rows untouched.
     */
    private val mApiResp = object : IZytApiResp<List<ZytDeliveryAddress>> {
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        @SuppressLint("SetTextI18n")
        override fun success(data: List<ZytDeliveryAddress>) {

            locationData.clear()
            // A null or empty payload still leaves the list cleared, so the screen then shows no
            // rows.
            if (!data.isNullOrEmpty()) {
                locationData.addAll(data)
            }
            zytLocationAdapter.notifyDataSetChanged()
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun onFinally() {

        }
    }

    /**
     * Shows a progress dialog and deletes the address by id. On success it toasts the returned
     * text, reloads the list and posts "locationDelete" with an empty payload so other subscribers
     * can react. Every callback path dismisses the dialog.
     */
    internal fun delAddress(addressId: String) {
        showProgressDialog()
        ZytApi.deleteAddress(addressId, object : IZytApiResp<String> {
            override fun empty(msg: String) {
                dismissProgressDialog()
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                ZytHelper.toastShort(t.message.toString())
            }

            override fun onFinally() {
                dismissProgressDialog()
            }

            override fun success(data: String) {
                dismissProgressDialog()
                ZytHelper.toastShort(data)
                loadData()

                ZytEvenBus.post(ZytEven("locationDelete", ""))
            }

        })
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_delivery_address))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZytEvenBus.register(this)
        setView(R.layout.layout_location_act)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    override fun initView() {
        val intent = intent
        val bundle = intent.extras

        // Any value other than "1" acts like the default "0"; only "1" makes a row tap return the
        // address to the caller.
        if (bundle != null && bundle.containsKey("page_tag")) {
            mPageTag = bundle.getString("page_tag", "0")
        }

        locationRecycler = findViewById(R.id.id_location_recycler)
        addAddress = findViewById(R.id.id_add_address)
        addAddress.setOnClickListener(this)

        locationRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        zytLocationAdapter = ZytLocationAdapter(locationData)
        locationRecycler.adapter = zytLocationAdapter

        // Edit opens the form with tag "1" and the row's address as a Serializable extra; the add
        // button sends tag "0" and no address.
        zytLocationAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ic_location_edit) {
                val bundle = Bundle()
                bundle.putString("page_tag", "1")//修改按钮跳转
                bundle.putSerializable("locationData", locationData[position])
                ZytUIHelper.start(this, ZytAddLocationAct::class.java, bundle)
            }
        }

        zytLocationAdapter.setOnItemClickListener { adapter, view, position ->
            if (mPageTag == "1") { //跳转到选择地址
                val zytEven = ZytEven("locationData", locationData[position])
                ZytEvenBus.post(zytEven)
                finish()
            }
        }

        // Returning true consumes the long press, so the plain item click does not also fire.
        zytLocationAdapter.setOnItemLongClickListener { adapter, view, position ->
            val affirmPop = ZytAffirmPop(this)
            affirmPop.setTitle("确定要删除该地址吗？")
            affirmPop.showPopView()
            affirmPop.setOnPopClickListener(
                object : ZytAffirmPop.OnPopClickListener {
                    override fun onClickIndex(index: Int) {
                        affirmPop.dismiss()
                        delAddress(locationData[position]!!.id)
                    }
                    override fun onCancel() {}
                })
            true
        }

    }

    /**
     * A default-mode subscriber runs on the posting thread, so the reload is moved to the UI
     * thread; every other event type is ignored.
     */
    @Subscribe
    fun dealEvent(event: ZytEven) {
        when (event.evenType) {
            "locationListUpdate" -> {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        loadData()
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * Only the add button is handled here; any other view falls through to the false return.
     */
    override fun click(v: View): Boolean {
        if (v == addAddress) {
            val bundle = Bundle()
            bundle.putString("page_tag", "0") //新增按钮跳转
            ZytUIHelper.start(this, ZytAddLocationAct::class.java, bundle)
        }
        return false
    }

    /**
     * Each call fetches the full list again and hands the result to mApiResp.
     */
    override fun loadData() {
        ZytApi.getLocation(mApiResp)
    }

}
