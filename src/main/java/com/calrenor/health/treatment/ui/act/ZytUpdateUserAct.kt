/*
 * Shows the signed-in user's profile as a list (name, phone, masked password, location) under
 * their avatar, and lets them change the avatar from the gallery or the camera. Tapping the avatar
 * area opens ZytPictureChosePop; once ZytPersUtil reports the permissions granted, the gallery or
 * camera is started with its request code. onActivityResult turns the result into a file path,
 * previews it in userImg, shows a progress dialog and uploads it through ZytApi, and mApiResp
 * handles the reply. Tapping a list row opens the phone-change popup, the password screen or the
 * location screen. The activity registers on ZytEvenBus in onCreate and unregisters in onDestroy,
 * so an "event_close_user_info" event closes it.
 */
package com.calrenor.health.treatment.ui.act

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.JsonBean
import com.calrenor.health.treatment.entity.ProvinceEntity
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.entity.ZytUserInfoItem
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytUserItemAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytPictureChosePop
import com.calrenor.health.treatment.ui.pop.ZytUpdatePop
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytFileUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytPersUtil
import com.calrenor.health.treatment.util.ZytPhotoUtil
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.im.ZytIMHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

import java.io.File
import java.lang.reflect.Type

class ZytUpdateUserAct : ZytBaseAct() {
    private lateinit var userInfoRecycler: RecyclerView
    private lateinit var userImg:ZytRoundImage
    private lateinit var updateCl: ConstraintLayout
    /**
     * Rows built by loadData; the index of each row is the position that the item-child click
     * handler switches on (1 phone, 2 password, 3 location).
     */
    private val userInfoItemData = ArrayList<ZytUserInfoItem>()
    private val zytUserItemAdapter = ZytUserItemAdapter()
    /**
     * Kept in a field so that onActivityResult can dismiss it; a new popup is made on each tap of
     * updateCl, and the gallery and camera requests are only started from its callback.
     */
    private var zytPictureChosePop: ZytPictureChosePop? = null
    /***
     * 权限
     */
    private var permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private var photoRequestCode = 1
    private var cameraRequestCode = 2
    /**
     * Set by goCamera before the camera starts; it is read back as the upload path on API 24 and
     * above.
     */
    private var cameraSavePath: File? = null
    private var uri: Uri? = null
    /**
     * Filled from the province.json asset by initJsonData.
     */
    private var mAddressDataList: List<ProvinceEntity> = ArrayList()

    /**
     * Callbacks for the avatar upload; each of them dismisses the progress dialog shown before the
     * upload. On success the returned user replaces the stored one through ZytUserHelper.login
     * before the IM profile is synced.
     */
    private val mApiResp: IZytApiResp<ZytUser> = object : IZytApiResp<ZytUser> {
        override fun success(data: ZytUser) {
            ZytUserHelper.login(data)
            ZytIMHelper.updateProfile()
            dismissProgressDialog()
            ZytHelper.toastShort("更新个人资料成功")
        }

        override fun empty(msg: String) {
            dismissProgressDialog()
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            dismissProgressDialog()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {
            dismissProgressDialog()
        }
    }


    private fun goCamera() {
        cameraSavePath = File(ZytFileUtil.getRootPath(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.calrenor.health.treatment.fileprovider", cameraSavePath!!)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, cameraRequestCode)
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds ProvinceEntity objects rather
     * than generic maps.
     */
    private fun initJsonData() {
        val jsonData = ZytFileUtil.readAssetFile(mContext, "province.json")
        val listType: Type = object : TypeToken<List<ProvinceEntity>>() {}.type
        mAddressDataList = Gson().fromJson(jsonData, listType)
    }


    /**
     * Only updateCl is handled, and false is returned for every view.
     */
    override fun click(view: View): Boolean {
        when (view) {
            updateCl -> {
                zytPictureChosePop = ZytPictureChosePop(this)
                zytPictureChosePop!!.setOnPopClickListener(object : ZytPictureChosePop.OnPopClickListener {
                    override fun onClickPosition(position: Int) {
                        ZytPersUtil.reqPermissions(this@ZytUpdateUserAct, permissions, 1000, object : ZytPersUtil.ReqPermissionListener {
                            override fun hasPermission() {
                                // Any position other than photoType or cameraType does nothing.
                                if (position == ZytPictureChosePop.photoType) {
                                    val intent = Intent(Intent.ACTION_PICK, null)
                                    intent.type = "image/*"
                                    startActivityForResult(intent, photoRequestCode)
                                } else if (position == ZytPictureChosePop.cameraType) {
                                    goCamera()
                                }
                            }

                            override fun noPermission() {}
                        })
                    }
                })
                zytPictureChosePop!!.showPopView()
            }
        }
        return false
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread; all other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealEvent(eventBean: ZytEven) {
        when (eventBean.evenType) {
            "event_close_user_info" -> {
                finish()
            }
        }
    }

    override fun initView() {
        userInfoRecycler = findViewById(R.id.id_user_info_recycler)
        userImg=findViewById(R.id.id_user_img)
        updateCl=findViewById(R.id.id_update_cl)
        updateCl.setOnClickListener(this)
        userInfoRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        userInfoRecycler.adapter = zytUserItemAdapter
        zytUserItemAdapter.setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Position 0 (the name row) has no action.
                when (position) {
                    1 -> {
                        val zytUpdatePop = ZytUpdatePop(this@ZytUpdateUserAct)
                        zytUpdatePop.setTitle(resources.getString(R.string.str_change_phone))
                        zytUpdatePop.setSubmitText(resources.getString(R.string.str_next))
                        zytUpdatePop.setContent(ZytUserHelper.getUser()!!.phoneNumber.toString())
                        zytUpdatePop.setUpdateType(ZytUpdatePop.updatePhone)
                        zytUpdatePop.showPopView()
                    }
                    2 -> {
                        // Defaults to 1 when nothing is stored, so a missing value is treated as
                        // phone-number login.
                        val loginType = ZytSp["login_type", 1]
                        //手机号登录
                        if (loginType == 1) {
                            val mBundle = Bundle()
                            mBundle.putInt("act_tag", 2)
                            ZytUIHelper.start(mContext!!, ZytGetBackPwdAct::class.java, mBundle)
                        } else {
                            ZytHelper.toastLong("第三方登录不支持修改密码")
                        }

                    }
                    3 -> {
                        val mBundle = Bundle()
                        mBundle.putString("page_tag", "0")
                        ZytUIHelper.start(this@ZytUpdateUserAct, ZytLocationAct::class.java, mBundle)
                    }
                }
            }

        })
    }

    /**
     * Needs a stored user, because getUser() is forced non-null. Each index of the user_info_items
     * array maps to a value: the name, the phone number, a fixed six-asterisk mask and an empty
     * location. Entries past index 3 get no row, and a shorter array gives fewer rows.
     */
    override fun loadData() {
        val items = ZytRes.getStringArray(R.array.user_info_items)
        ZytImage.loadImage(this,ZytUserHelper.getUser()!!.userImage.toString(),userImg,R.drawable.ic_head_default)
        initJsonData()
        for (i in items.indices) {
            when (i) {
                0 -> userInfoItemData.add(ZytUserInfoItem(items[i], ZytUserHelper.getUser()!!.userName.toString()))
                1 -> userInfoItemData.add(ZytUserInfoItem(
                        items[i], ZytUserHelper.getUser()!!.phoneNumber.toString()
                ))
                2 -> userInfoItemData.add(ZytUserInfoItem(
                        items[i], "******"
                ))
                3 -> userInfoItemData.add(ZytUserInfoItem(
                        items[i], ""
                ))
            }
        }
        // The adapter is given the list and then told to redraw all rows.
        zytUserItemAdapter.setNewData(userInfoItemData)
        zytUserItemAdapter.notifyDataSetChanged()
    }

    /**
     * Parses a JSON array string one element at a time into JsonBean. Any exception is printed,
     * and the beans parsed up to that point are returned, so malformed text gives an empty list.
     * For example, a non-object element makes optJSONObject return null; its text "null" parses to
     * null, the cast to JsonBean throws, and parsing stops there.
     */
    fun parseData(result: String): ArrayList<JsonBean> { //Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(
                        i).toString(), JsonBean::class.java) as JsonBean
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled pick or capture leaves the popup open and uploads
        // nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == photoRequestCode) {
                    //相册
                    val imagePath = ZytPhotoUtil.getRealPathFromUri(this, data?.data)
                    zytPictureChosePop!!.dismissPop()
                    ZytImage.loadImage(this, imagePath, userImg)
                    //上传头像
                    showProgressDialog("正在上传头像...")
                    ZytApi.updateUserHeadImg(File(imagePath), mApiResp)
                } else if (requestCode == cameraRequestCode) {
                    //相机
                    zytPictureChosePop!!.dismissPop()
                    val imagePath = if (Build.VERSION.SDK_INT >= 24) {
                        cameraSavePath.toString()
                    } else {
                        uri!!.encodedPath.toString()
                    }
                    ZytImage.loadImage(this, imagePath, userImg)
                    //上传头像
                    showProgressDialog("正在上传头像...")
                    ZytApi.updateUserHeadImg(File(imagePath), mApiResp)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before the layout is set, so close events are received from creation.
        ZytEvenBus.register(this)
        setView(R.layout.layout_user_info_act)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that the bus stops delivering events to the destroyed activity.
        ZytEvenBus.unregister(this)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_user_info))
        // INVISIBLE hides the right item but keeps its space in the title bar layout.
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

}
