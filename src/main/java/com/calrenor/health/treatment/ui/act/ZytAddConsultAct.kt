/*
 * Collects one consultation request: its type, the expert, an appointment time for phone and video
 * types, a title, the content and an optional photo from the gallery or camera. The consult type
 * and expert come in through intent extras. A different expert can come back later as an event bus
 * event. Pressing the toolbar's right view validates the form, then sends it through
 * ZytApi.addOrAlterQA. A successful reply opens either a recommendation screen (type "1") or a
 * payment screen. The screen registers on the event bus in onCreate and unregisters in onDestroy,
 * and it closes itself when a payment event arrives with tag "1" or "2".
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
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytPictureChosePop
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytDateUtil
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytFileUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPersUtil
import com.calrenor.health.treatment.util.ZytPhotoUtil

import java.io.File
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZytAddConsultAct : ZytBaseAct(){

    /**
     * Both picker choices ask for all three permissions with request code 1000. When they are
     * refused, noPermission does nothing, so no picker opens.
     */
    private var permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * The two request codes are how onActivityResult tells a gallery result from a camera result.
     */
    private var photoRequestCode = 1
    private var cameraRequestCode = 2
    /**
     * Set by goCamera before the camera starts. On API 24 and above, onActivityResult reads it
     * back as the photo path.
     */
    private var cameraSavePath : File? = null
    /**
     * The URI handed to the camera. Below API 24 it is a file URI, and its encoded path becomes
     * the photo path.
     */
    private var uri : Uri? = null
    private var zytPictureChosePop : ZytPictureChosePop? = null
    /**
     * Nothing in this class assigns it, so addOrAlterQA always receives an empty id from here.
     */
    private var mQaId = ""
    /**
     * Filled only inside submitValidation for types "2" and "3". For the other types it is sent as
     * an empty string.
     */
    private var mAppointmentTime = ""
    private var mTeacherId = ""
    private var mTeacherName = ""
    private var mQaTitle = ""
    private var mQaContent = ""
    /**
     * Stays empty until a gallery or camera result arrives. It is converted by
     * ZytHelper.bitmapToBase64 when submitting.
     */
    private var photoPath = ""
    /**
     * Decides the title text, whether the start-time row shows, whether a time is required, and
     * which screen opens after a successful submit.
     */
    private var mConsultType = "1"//咨询方式：1图文 2电话 3视频4报告解读
    //适用视图
    private  var llyt_start_time : LinearLayout? = null
    private  var tv_start_time : TextView? = null
    private  var tv_consult_person : TextView? = null
    private  var tv_experts_name : TextView? = null
    private  var et_consult_title : EditText? = null
    private  var et_consult_content : EditText? = null
    private  var iv_consult_photo : ZytRoundImage? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera app may outlive this screen, so the photo's file comes back from the saved state.
        cameraSavePath = savedInstanceState?.getSerializable("camera_save_path") as File?
        uri = savedInstanceState?.getParcelable("camera_uri")
        // Registering before the layout is set means events posted while this screen exists reach
        // dealEvent.
        ZytEvenBus.register(this)
        setView(R.layout.layout_add_consult_act)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("camera_save_path", cameraSavePath)
        outState.putParcelable("camera_uri", uri)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    override fun loadData() {}

    /**
     * getIntentData runs first so that mTeacherName is already read from the extras when the
     * expert field is filled. ZytUserHelper.getUser() must return a user, or the non-null
     * assertion throws.
     */
    override fun initView() {
        getIntentData()
        tv_start_time = findViewById(R.id.tv_start_time)
        tv_consult_person = findViewById(R.id.tv_consult_person)
        tv_experts_name = findViewById(R.id.tv_experts_name)
        et_consult_title = findViewById(R.id.et_consult_title)
        et_consult_content = findViewById(R.id.et_consult_content)
        iv_consult_photo = findViewById(R.id.iv_consult_photo)
        tv_experts_name!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_consult_photo).setOnClickListener(this)
        tv_start_time!!.setOnClickListener(this)
        var user = ZytUserHelper.getUser()
        tv_consult_person!!.text = user!!.userName
        tv_experts_name!!.text = if(mTeacherName.isEmpty()) "" else mTeacherName
    }

    /**
     * Without extras, or without a key, the defaults stay: type "1" and empty teacher id and name.
     * The name key is read as "Teacher_name" with a capital T.
     */
    private fun getIntentData() {
        // Bound here rather than in initView because the type switch below needs it.
        llyt_start_time = findViewById(R.id.llyt_start_time)
        var intent = intent
        var extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("consult_type")) mConsultType = extras.getString("consult_type", "1")
            if (extras.containsKey("teacher_id")) mTeacherId = extras.getString("teacher_id", "")
            if (extras.containsKey("Teacher_name")) mTeacherName = extras.getString("Teacher_name", "")
        }
        // A type outside "1" to "4" matches no branch, which leaves the row's layout visibility
        // and the title unchanged.
        when(mConsultType){
            "1" -> { llyt_start_time!!.visibility = View.GONE;getTitlebar().setCenterTitle("图文咨询") } //图文咨询
            "2" -> { llyt_start_time!!.visibility = View.VISIBLE;getTitlebar().setCenterTitle("电话咨询") } //电话咨询
            "3" -> { llyt_start_time!!.visibility = View.VISIBLE;getTitlebar().setCenterTitle("视频咨询") } //视频咨询
            "4" -> { llyt_start_time!!.visibility = View.GONE;getTitlebar().setCenterTitle("报告解读") }//报告解读
        }
    }

    /**
     * Always returns false, whichever view was clicked.
     */
    override fun click(v: View): Boolean {
        when(v.id){
            R.id.tv_start_time -> { //时间选择
                ZytDateUtil.showDateSelectView(mContext,object : ZytDateUtil.OnDateSelectListener{
                    override fun onDateSelected(dateStr: String?, date: Date) {
                        // This text is later read back by submitValidation as the appointment
                        // time.
                        tv_start_time!!.text = dateStr
                    }

                })
            }
            // The chosen expert does not come back as an activity result. It arrives as an
            // "event_consult_check_teacher" event handled in dealEvent.
            R.id.tv_experts_name -> { //去选择专家
                var bundle = Bundle()
                bundle.putString("consult_type", mConsultType)
                bundle.putString("teacher_id", mTeacherId)
                ZytUIHelper.start(mContext!!, ZytConsultExpertsListAct::class.java, bundle)
            }
            R.id.btn_consult_photo -> {
                // A new pop is built on each click. The field keeps it so onActivityResult can
                // dismiss it after a successful pick.
                zytPictureChosePop = ZytPictureChosePop(this@ZytAddConsultAct)
                zytPictureChosePop!!.setOnPopClickListener(object : ZytPictureChosePop.OnPopClickListener{
                    override fun onClickPosition(position: Int) {
                        ZytPersUtil.reqPermissions(this@ZytAddConsultAct, permissions, 1000, object : ZytPersUtil.ReqPermissionListener {
                            override fun hasPermission() {
                                // Positions other than the two pop constants do nothing, even once
                                // permission is granted.
                                if (position == ZytPictureChosePop.photoType) {  // 打开相册
                                    val intent = Intent(Intent.ACTION_PICK, null)
                                    intent.action = Intent.ACTION_PICK
                                    intent.type = "image/*"
                                    startActivityForResult(intent, photoRequestCode)
                                } else if (position == ZytPictureChosePop.cameraType) {  // 打开相机
                                    goCamera()
                                }
                            }
                            override fun noPermission() {}
                        })
                    }
                })
                zytPictureChosePop!!.showPopView()
            }
            // This is the custom right view installed in setTitlebar, with this activity as its
            // listener.
            R.id.id_toolbar_right_layout -> {
                if (submitValidation()) {
                    addOrAlterQA()
                }
            }
        }
        return false
    }
    //打开相机
     fun goCamera(){
        // Naming the file by the current milliseconds gives each capture a new file, for example
        // "1700000000000.jpg" under the pictures root.
        cameraSavePath = File(ZytFileUtil.getRootPath(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg")
        var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //authority必须与AndroidManifest.xml中定义的authorities一致。
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a content URI from FileProvider is used instead of a file URI, and the
            // read grant lets the camera app reach it.
            uri = FileProvider.getUriForFile(this@ZytAddConsultAct, "com.calrenor.health.treatment.fileprovider", cameraSavePath as File)
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, cameraRequestCode)
    }

    //设置标题
    public override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.VISIBLE)
        getTitlebar().setRightCusView(R.layout.layout_titlebar_next)
        getTitlebar().setRightListener(this)
    }
    //全部数据验证
    private fun submitValidation(): Boolean {
        // The checks run in this order: time (types "2" and "3" only), expert, title, content. The
        // first failure shows a toast and returns false, so later fields are not read.
        if (mConsultType.equals("2") || mConsultType.equals("3")) {
            mAppointmentTime = tv_start_time!!.text.toString()
            if (mAppointmentTime.isEmpty()) {
                ZytHelper.toastShort("请选择预约开始通过时间")
                return false
            }
        }
        if (mTeacherId.isEmpty()) {
            ZytHelper.toastShort("请选择咨询专家")
            return false
        }
        // Because of the trim, a title made only of spaces counts as empty and is rejected.
        mQaTitle = et_consult_title!!.text.toString().trim()
        if (mQaTitle.isEmpty()) {
            ZytHelper.toastShort("请输入咨询标题")
            return false
        }
        mQaContent = et_consult_content!!.text.toString().trim()
        if (mQaContent.isEmpty()) {
            ZytHelper.toastShort("请输入您想要咨询的内容")
            return false
        }
        return true
    }
    /**创建咨询  */
    private fun addOrAlterQA() {
        ZytApi.addOrAlterQA(mQaId, mConsultType, mTeacherId, mQaTitle, mQaContent,mAppointmentTime, ZytHelper.bitmapToBase64(photoPath), object : IZytApiResp<ZytQaRecommend> {
            override fun success(data: ZytQaRecommend) {
                // A reply whose data is null, or whose data prints as an empty string, only shows
                // the server message. Otherwise it routes by type: for example, type "3" opens
                // ZytConsultPayAct with the new qaId and enter_pay_tag "1".
                if (data.data == null || data.data.toString().equals("")) {
                    ZytHelper.toastShort(data.message.toString())
                } else {
                    var bundle = Bundle()
                    if (mConsultType == "1") {
                        bundle.putString("consult_title", mQaTitle)
                        bundle.putString("consult_id", data.data!!.qaId)
                        ZytUIHelper.start(mContext!!, ZytTWConsultRecommAct::class.java, bundle)
                    } else {//跳转至支付页面
                        bundle.putString("consult_id", data.data!!.qaId)
                        bundle.putString("enter_pay_tag", "1")
                        ZytUIHelper.start(mContext!!, ZytConsultPayAct::class.java, bundle)
                    }
                }
            }
            override fun onFinally() {}

            override fun empty(msg: String) {
                ZytHelper.toastShort(msg)
            }

            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the previous photo and the pop stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == photoRequestCode) { //相册图片
                // The pop is dismissed only after a successful result. A screen made again while
                // the other app was in front has no pop.
                zytPictureChosePop?.dismissPop()
                photoPath = ZytPhotoUtil.getRealPathFromUri(this@ZytAddConsultAct, data?.data)
                ZytPhotoUtil.getRealPathFromUri(this@ZytAddConsultAct, data?.data)
                ZytImage.loadImage(this@ZytAddConsultAct, photoPath, iv_consult_photo!!)
            } else if (requestCode == cameraRequestCode) { //相机
                zytPictureChosePop?.dismissPop()
                // Uses the saved file on API 24 and above, because the content URI's path is not a
                // file path. Older versions use the file URI's encoded path.
                photoPath = if (Build.VERSION.SDK_INT >= 24) {
                    cameraSavePath.toString()
                } else {
                    uri!!.encodedPath.toString()
                }
                ZytImage.loadImage(this@ZytAddConsultAct, photoPath, iv_consult_photo!!)
            }
        }
    }
    //通过 evenBus 刷新视图
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealEvent(eventBean: ZytEven) {
        // The content must match the event type: a ZytTeacherDetail with a non-null id and name,
        // or a String. A different type makes the cast or the assertions throw.
        when (eventBean.evenType) {
            "event_consult_check_teacher" -> {
                var teacherDetail = eventBean.content as ZytTeacherDetail
                // Replacing the id here means the next submit sends the newly chosen expert, even
                // if the intent gave another one.
                mTeacherId = teacherDetail.teacherId!!
                tv_experts_name!!.text = teacherDetail.teacherName!!
            }
            "event_pay_success_close_or_refresh_page" -> {
                var currTag = eventBean.content as String
                // Any other tag leaves this screen open.
                if (currTag.equals("1") || currTag.equals("2")) {//关闭当前页面
                    ZytLog.d("ZytBaseAct", "支付成功,关闭咨询编辑页面")
                    finish()
                }
            }
        }
    }




}
