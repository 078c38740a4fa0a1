/*
 * An activity screen for adding or editing a consignee's delivery address. initView reads the
 * intent extras, where a page_tag of "1" selects edit mode and supplies a serialized
 * ZytDeliveryAddress, then binds the views and routes their clicks to click(). loadData writes
 * into those bound views, so it needs initView to have run first; it prefills the form in edit
 * mode and parses province.json for the city selector. On save, check() copies and validates the
 * inputs, and then ZytApi.updateConsignee sends them with the current id and default flag.
 * mApiResp handles the reply, and on success it posts a "locationListUpdate" event and closes the
 * screen.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.JsonBean
import com.calrenor.health.treatment.entity.ProvinceEntity
import com.calrenor.health.treatment.entity.ZytDeliveryAddress
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.MyDialogUtil
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytFileUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 地址编辑
 */
class ZytAddLocationAct : ZytBaseAct() {

    private lateinit var addressSwitch: ImageView
    /**
     * Holds 0 or 1, flipped by the switch and sent to the server as the string "0" or "1".
     */
    private var defaultFlag = 0
    private lateinit var consigneeName: EditText
    private lateinit var addressDetails: EditText
    private lateinit var consigneePhone: EditText
    private lateinit var districtTv: TextView
    private lateinit var saveAddress: TextView
    private lateinit var locationData: ZytDeliveryAddress
    private var options1Items: List<JsonBean> = ArrayList()
    private val options2Items: ArrayList<ArrayList<String>> = ArrayList()
    private val options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()

    /**
     * name, phone, details and address are filled only by check(), so the save call sends exactly
     * the values that were validated.
     */
    private var name = ""
    private var phone = ""
    private var details = ""
    private var address = ""
    /**
     * Stays empty when adding and is set to the edited address's id in loadData; the same update
     * call serves both cases.
     */
    private var locationId = ""
    private var mPageTag = "0" //0:添加页面 1：编辑页面

    /**
     * Province tree handed to the city selector dialog; it stays empty until initJsonData runs at
     * the end of loadData.
     */
    private var mAddressDataList: List<ProvinceEntity> = mutableListOf()

    /**
     * Handles the save response for both modes; only the success toast text depends on mPageTag.
     */
    private val mApiResp: IZytApiResp<String> = object : IZytApiResp<String> {
        override fun success(data: String) {
            ZytHelper.toastShort(if ("1" == mPageTag) "保存成功" else "添加成功")
            ZytEvenBus.post(ZytEven("locationListUpdate", ""))
            finish()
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

    private fun showPickerView() {

    }

    /**
     * Tests in a fixed order (name, phone, phone format, area, details) and stops at the first
     * failure with a toast; only isEmpty is checked, so whitespace-only input passes.
     */
    private fun check(): Boolean {
        name = consigneeName.text.toString()
        phone = consigneePhone.text.toString()
        details = addressDetails.text.toString()
        address = districtTv.text.toString()
        if (name.isEmpty()) {
            ZytHelper.toastShort("请填写收货人的姓名")
            return false
        }
        if (phone.isEmpty()) {
            ZytHelper.toastShort("请填写收货人的手机号")
            return false
        }
        if (!ZytHelper.isMobileNO(phone)) {
            ZytHelper.toastShort("请填写正确的手机号")
            return false
        }
        // address is whatever the district text view shows, set either by the city dialog or by
        // loadData in edit mode.
        if (address.isEmpty()) {
            ZytHelper.toastShort("请选择所在地区")
            return false
        }
        if (details.isEmpty()) {
            ZytHelper.toastShort("请填写详细地址")
            return false
        }
        return true
    }

    private fun initJsonData() {
        val json = ZytFileUtil.readAssetFile(mContext, "province.json")
        // The anonymous TypeToken subclass keeps the List<ProvinceEntity> element type at runtime,
        // so Gson builds ProvinceEntity objects instead of generic maps.
        val listType = object : TypeToken<List<ProvinceEntity>>() {}.type
        mAddressDataList = Gson().fromJson(json, listType)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_add_address_2))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_adder_location_act)
    }

    override fun click(v: View): Boolean {
        when (v) {
            districtTv -> {
                MyDialogUtil.showCitySelectorDialog(mContext, mAddressDataList, object : MyDialogUtil.OnDialogCitySelectListener {
                    override fun onCitySelect(province: String?, city: String?, district: String?) {
                        var addressName = ""
                        // Drops a repeated province when it equals the city: "上海市","上海市","浦东新区"
                        // becomes "上海市浦东新区", while distinct names join all three parts.
                        addressName = if (province == city) {
                            city + district
                        } else {
                            province + city + district
                        }

                        districtTv.text = addressName
                    }
                })
            }
            saveAddress -> {
                if (check()) { // 检查输入数据
                    // Runs only after check() has refreshed the fields; the flag goes out as "0"
                    // or "1".
                    ZytApi.updateConsignee(locationId, name = name, phone =phone,
                        area = address, address =details, defaultFlag =defaultFlag.toString(),resp = mApiResp)
                }

            }
            addressSwitch -> {
                // The flag and the icon change together, so the switch always shows the value that
                // will be sent.
                if (defaultFlag == 0) {
                    defaultFlag = 1
                    addressSwitch.setImageResource(R.drawable.ic_switch_bright)
                } else {
                    defaultFlag = 0
                    addressSwitch.setImageResource(R.drawable.ic_switch_grey)
                }
            }
            else -> {
            }
        }
        return false
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            /*
            * 根据  page_tag  判断该页面是添加页面还是编辑页面
            * 非编辑页面，则默认为添加页面  page_tag = 0
            */
            if (bundle.containsKey("page_tag")) {
                // Defaults to "0", and any value other than "1" falls through to add mode.
                mPageTag = bundle.getString("page_tag","0")
                if ("1" == mPageTag) {//编辑
                    getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_edit_address))
                    // Edit mode expects a serializable "locationData" extra; loadData reads this
                    // property later.
                    locationData = bundle.getSerializable("locationData") as ZytDeliveryAddress
                } else {//添加
                    getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_add_address_2))
                }
            }
        }

        // Views are bound after the extras are read; loadData depends on these lateinit views
        // being set.
        districtTv = findViewById(R.id.id_consignee_district)
        saveAddress = findViewById(R.id.id_save_address)
        consigneeName = findViewById(R.id.id_consignee_name)
        addressDetails = findViewById(R.id.id_address_details)
        consigneePhone = findViewById(R.id.id_consignee_phone)
        addressSwitch = findViewById(R.id.id_address_switch)

        // 事件监听回调
        districtTv.setOnClickListener(this)
        // Clicks are passed to this activity and dispatched in click() by comparing the view
        // instance.
        saveAddress.setOnClickListener(this)
        addressSwitch.setOnClickListener(this)
    }

    override fun loadData() {
        if ("1" == mPageTag) {//编辑地址
            if (null != locationData) {
                consigneeName.setText(locationData.name)
                consigneePhone.setText(locationData.phone)
                addressDetails.setText(locationData.address)
                districtTv.text = locationData.area
                locationId = locationData.id
                // The flag and icon change only when the stored flag is "1"; otherwise they keep
                // their initial 0 and grey state.
                if ("1" == locationData.defaultFlag) {
                    defaultFlag = locationData.defaultFlag.toInt()
                    addressSwitch.setImageResource(R.drawable.ic_switch_bright)
                }
            }
        }
        // Loaded in both modes, after the form is filled.
        initJsonData()
    }
}
