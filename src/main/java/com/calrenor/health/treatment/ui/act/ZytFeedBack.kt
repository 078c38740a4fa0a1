/*
 * Collects a problem description, a contact string and an optional image, then submits them
 * through ZytApi. The image comes from a gallery pick or a camera capture, each started with
 * startActivityForResult under its own request code. onActivityResult turns the result into a file
 * path in photoPath and previews it in feedbackImg. verifyFeedBack reads both text fields and
 * sends the text-only or the with-image request depending on whether photoPath is empty. Both
 * requests report to mApiResp, which closes the screen on success.
 */
package com.calrenor.health.treatment.ui.act

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytPictureChosePop
import com.calrenor.health.treatment.util.ZytFileUtil
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytPersUtil
import com.calrenor.health.treatment.util.ZytPhotoUtil
import com.calrenor.health.treatment.util.ZytRes
import java.io.File

class ZytFeedBack : ZytBaseAct() {

    /**
     * Request code for the gallery pick; it must differ from cameraRequestCode so onActivityResult
     * can tell the two results apart.
     */
    var photoRequestCode: Int = 1
    private var cameraRequestCode: Int = 2
    /**
     * All three are requested together, under request code 1000, before either the gallery or the
     * camera is started.
     */
    var permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private lateinit var feedbackContent: EditText
    private lateinit var feedbackImg: ImageView
    /**
     * An empty string means no image has been chosen, and verifyFeedBack then sends the text-only
     * request. Each successful pick or capture overwrites it, so only the latest image is sent.
     */
    private var photoPath = ""
    private lateinit var feedbackSubmit: TextView
    private lateinit var phone: String
    private lateinit var contetn: String
    private lateinit var phoneContent: EditText
    /**
     * Set in goCamera and read again in onActivityResult to find the captured file on Android 7.0
     * and above.
     */
    private var cameraSavePath: File? = null
    private var uri: Uri? = null//Android7.0中uri的要被共享出去

    fun goCamera() {
        // The file is named by the current millisecond timestamp, so each capture gets its own
        // file instead of overwriting an earlier one.
        val tempFile: File? = File(
                ZytFileUtil.getRootPath(Environment.DIRECTORY_PICTURES)
                        + "/" + System.currentTimeMillis() + ".jpg"
        )
        cameraSavePath = tempFile

        //改变Uri  com.calrenor.health.treatment.fileprovider注意和清单文件中的一致
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On Android 7.0 and above a content Uri from FileProvider is handed to the camera app
        // instead of a file Uri. The authority string must match the provider declared in the
        // manifest, and the flag grants the receiving app read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(this, "com.calrenor.health.treatment.fileprovider", cameraSavePath!!)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(cameraSavePath)
        }

        // The camera app writes the full image to this Uri, so the camera branch of
        // onActivityResult reads the file and ignores the returned data Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)


        startActivityForResult(intent, cameraRequestCode)
    }

    /**
     * The description is checked before the contact, so when both are empty only the description
     * prompt is shown. Both values are kept in the phone and contetn fields.
     */
    private fun verifyFeedBack() {
        phone = phoneContent.text.toString()
        contetn = feedbackContent.text.toString()
        if (contetn.isEmpty()) {
            ZytHelper.toastShort("请输入问题描述")
            return
        }
        if (phone.isEmpty()) {
            ZytHelper.toastShort("请输入联系方式")
            return
        }
        if (photoPath.isEmpty()) {
            ZytApi.feedBack(
                    phone,
                    "问题反馈",
                    contetn,
                    mApiResp
            )
        } else {
            ZytApi.feedBackImg(
                    phone,
                    "问题反馈",
                    contetn,
                    File(photoPath),
                    mApiResp
            )
        }
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_zyt_feedback))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_feedback_act)
    }

    override fun initView() {
        feedbackContent = findViewById(R.id.id_feedback_content)
        feedbackImg = findViewById(R.id.id_feedback_img)
        feedbackSubmit = findViewById(R.id.id_feedback_submit)
        phoneContent = findViewById(R.id.id_feedback_phone)
        feedbackSubmit.setOnClickListener(this)
        feedbackImg.setOnClickListener(this)
    }

    override fun loadData() {

    }

    /**
     * One callback shared by both submit calls; empty and fail only show a toast and leave the
     * screen open so the user can retry.
     */
    private val mApiResp: IZytApiResp<String> = object : IZytApiResp<String> {

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        @SuppressLint("SetTextI18n")
        override fun success(data: String) {
            // The returned data is not used; finish() closes the feedback screen once the server
            // accepts it.
            ZytHelper.toastShort("问题反馈成功")
            finish()
        }

        override fun onFinally() {

        }

    }

    /**
     * feedbackImg opens the chooser popup. The chosen action runs only after the permission
     * request reports success, and a refusal does nothing. Always returns false.
     */
    override fun click(v: View): Boolean {
        when (v) {
            feedbackImg -> {
                val pop = ZytPictureChosePop(this)
                pop.setOnPopClickListener(
                        object : ZytPictureChosePop.OnPopClickListener {
                            override fun onClickPosition(position: Int) {
                                ZytPersUtil.reqPermissions(
                                        this@ZytFeedBack,
                                        permissions,
                                        1000,
                                        object : ZytPersUtil.ReqPermissionListener {
                                            override fun hasPermission() {
                                                // Positions other than photoType and cameraType
                                                // start nothing.
                                                if (position == ZytPictureChosePop.photoType) {
                                                    getPhoto()
                                                } else if (position == ZytPictureChosePop.cameraType) {
                                                    goCamera()
                                                }
                                            }

                                            override fun noPermission() {

                                            }

                                        }
                                )
                            }
                        }
                )
                pop.showPopView()
            }
            feedbackSubmit -> {
                verifyFeedBack()
            }
        }
        return false
    }

    private fun getPhoto() {
        // Picks any image type; the result comes back under photoRequestCode.
        val intent1 = Intent(Intent.ACTION_PICK, null)
        intent1.action = Intent.ACTION_PICK
        intent1.type = "image/*"
        startActivityForResult(intent1, photoRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled pick, leaves photoPath and the
        // preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == photoRequestCode) {
                // The gallery returns a Uri, which ZytPhotoUtil turns into a filesystem path
                // because feedBackImg is given a File built from photoPath.
                photoPath = ZytPhotoUtil.getRealPathFromUri(this, data?.data)

                ZytImage.loadImage(this, photoPath, feedbackImg)
            } else if (requestCode == cameraRequestCode) {
                // On Android 7.0 and above uri is a content Uri, so the path comes from
                // cameraSavePath. Below that uri is a file Uri, and its encoded path is the file
                // path.
                photoPath =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) cameraSavePath.toString()
                        else uri?.encodedPath.toString()
                ZytImage.loadImage(this, photoPath, feedbackImg)
            }
        }
    }
}
