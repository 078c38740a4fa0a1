/*
 * Runs a small popup activity that either changes the user's avatar or sets their sex, chosen by
 * the int "type" extra mapped through Consts.SelectType. For the avatar, a tap opens the gallery
 * picker or the camera, and the returned image goes to the system crop activity for a 150×150
 * square. The cropped file is then decoded, saved under a name built from the user id and time,
 * and uploaded by UploadFileTask to the user-info URL. For sex, a tap sends "0" or "1" through
 * UpadateUserInfo. Every activity result comes back through onActivityResult, where the request
 * code picks the next step.
 */
package com.calrenor.health.treatment.center.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.dao.UpadateUserInfo;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.asycImage.FuzzyImageProcessing;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.upload.FormFile;
import com.calrenor.health.treatment.common.upload.SocketHttpRequester;
import com.calrenor.health.treatment.common.upload.UploadFileTask;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.umeng.socialize.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SelectHeadWindow extends BaseActivity {
	/**
	 * Endpoint used by both the UploadFileTask call and UploadHeadImage.
	 */
	private final String UpDateUserInfoURL = URLApi.VISIT_SERVE_URL+URLApi.VISIT_UPDATE_USERINFO_URL;//网址
	/**
	 * The three request codes only need to differ from one another, so that setImageBitmap can
	 * tell the camera, gallery and crop results apart.
	 */
	private final int CHOICE_CAMERA = 1861930;
	private final int CHOICE_PHOTO = 3746735;
	private final int CROP_BIG_PICTURE = 3884613;
	/**
	 * Camera photos are written directly under this fixed directory, so capture needs mounted
	 * external storage.
	 */
	private final String SAVE_IMAGE_CAMERA = "/mnt/sdcard/";// 相机拍照路径存储
	private View headView, shareView, sexView;
	private TextView tbtnCamera, tbtnAlbum;
	private TextView tbtnMen, tbtnWomen;
	private Button btn_cancel;
	private LinearLayout popLayout;
	private SelectHeadWindow spwActivity;//当前窗口
	private Consts.SelectType type;
	/**
	 * 设备相机路径
	 */
	private String capturePath = null;
	/**
	 * 上传图片路径 待上传的Uri 图片裁剪后的Uri
	 */
	private Uri imageUri,  imgUri;
	/**
	 * Created in onResume for the sex type only; the sex buttons become visible once onResume has
	 * added sexView, and by then this is set.
	 */
	private UpadateUserInfo sexData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_alert_dialog);
		Config.OpenEditor = true;
		spwActivity = this;
		// getExtras() must not be null, so the starting intent has to carry an int "type".
		type = Consts.SelectType
				.getName(getIntent().getExtras().getInt("type"));
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);

		// Only the view for the chosen type is inflated and wired here; it is attached to
		// popLayout in onResume.
		if (Consts.SelectType.HEAD == type) {
			headView = inflater.inflate(R.layout.center_update_head_view, null);
			HeadInit(headView);
		} else if (Consts.SelectType.SEX == type) {
			sexView = inflater.inflate(R.layout.center_sex_view, null);
			sexInit(sexView);
		}
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_buttom_out, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing first is needed because a view that still has a parent cannot be added again,
		// and the activity resumes after each camera, gallery or crop round trip.
		popLayout.removeAllViews();
		if (Consts.SelectType.HEAD == type) {
			if(null != headView){
				popLayout.addView(headView);
			}
		} else if (Consts.SelectType.SEX == type) {
			if(null != sexView){
				popLayout.addView(sexView);
				// A new UpadateUserInfo is made on every resume of the sex window.
				sexData = new UpadateUserInfo(this);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Any touch that reaches the activity, rather than being consumed by a child view, closes
		// the window with the slide-out animation.
		this.finish();
		overridePendingTransition(R.anim.push_buttom_out, 0);
		return true;
	}

	/**
	 * 初始化性别模块UI
	 * 
	 * @param v
	 */
	private void sexInit(View v) {
		tbtnMen = (TextView) v.findViewById(R.id.tbtn_update_men);
		tbtnWomen = (TextView) v.findViewById(R.id.tbtn_update_women);
		tbtnMen.setOnClickListener(new SexClickLinener());
		tbtnWomen.setOnClickListener(new SexClickLinener());
	}


	/**
	 * 初始化头像模块UI
	 * 
	 * @param v
	 */
	private void HeadInit(View v) {
		tbtnCamera = (TextView) v.findViewById(R.id.tbtn_update_camera);
		tbtnAlbum = (TextView) v.findViewById(R.id.tbtn_update_album);
		tbtnCamera.setOnClickListener(new HeadClickLinener());
		tbtnAlbum.setOnClickListener(new HeadClickLinener());
	}

	/**
	 * 文件选择
	 */
	protected void getImageFromAlbum() {
		// The gallery result arrives in onActivityResult with CHOICE_PHOTO and the picked image's
		// Uri in data.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, CHOICE_PHOTO);
	}

	/**
	 * 拍照
	 */
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// Without mounted storage the capture file cannot be written, so only a toast is shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String out_file_path = SAVE_IMAGE_CAMERA;
			File file = new File(out_file_path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Kept in a field because, with EXTRA_OUTPUT set, the camera writes to this file and
			// the result intent need not carry the image; the CHOICE_CAMERA branch reads it back.
			capturePath = SAVE_IMAGE_CAMERA + System.currentTimeMillis()
					+ ".jpg";
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, CHOICE_CAMERA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 设置选择图库的头像
	 * 
	 * @param resultCode
	 * @param requestCode
	 * @param data
	 */
	@SuppressLint("SimpleDateFormat")
	protected void setImageBitmap(int resultCode, int requestCode, Intent data) {
		// A fresh name of the form <userId>_<yyyyMMddHHmmss>.png is built on every result, so the
		// crop step reads imgUri, named on the earlier result, and saves to a file named with this
		// call's timestamp.
		String fileName = Consts.user.getUser().getUserId() + "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ ".png";

		// Cancelled or failed results do nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOICE_CAMERA) {
				// Both sources are cropped to 150×150 into imgUri under external storage, and the
				// crop result then returns with CROP_BIG_PICTURE.
				if (resultCode == RESULT_OK && capturePath != null) {
					imgUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
					imageUri = Uri.fromFile(new File(capturePath));
					cropImageUri(imageUri, imgUri, 150, 150, CROP_BIG_PICTURE);
				}
			}
			if (requestCode == CHOICE_PHOTO) {
				// The gallery supplies the source Uri directly, while the camera's Uri is built
				// from capturePath.
				if (resultCode == RESULT_OK && data.getData() != null) {
					imageUri = data.getData();
					imgUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
					cropImageUri(imageUri, imgUri, 150, 150, CROP_BIG_PICTURE);
				}
			}
			if (requestCode == CROP_BIG_PICTURE && resultCode == RESULT_OK) {
				Bitmap bmap = null;
				// imgUri is only set by the two branches above on an earlier result; if it is
				// null, bmap stays null and is passed on as null.
				if (imgUri != null) {
					bmap = decodeUriAsBitmap(imgUri);
				}
				File file = new File(Environment.getExternalStorageDirectory(),
						fileName);
				// The saved file's path becomes the first upload argument.
				String picPath = FuzzyImageProcessing.setPreservationBitmap(
						bmap, file, this);
				// The upload reports through this handler: what 0 closes the window, and any other
				// code shows a failure toast and keeps it open.
				UploadFileTask ufTask = new UploadFileTask(this,UpDateUserInfoURL,""+Consts.user.getUser().getUserId(),new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							finish();
							break;
						default:
							showToast("上传头像失败!");
							break;
						}
					}
				});
				// Arguments go in order: the local path first, then the file name to send.
				ufTask.execute(new String[] { picPath,fileName });
			}
		}
	}

	/**
	 * 转换成bitmap
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the Uri cannot be opened or the stream does not decode, and the stream
		// is closed in finally either way.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 头像剪切
	 * 
	 * @param dataUri
	 *            选择的图库路径
	 * @param outputUri
	 *            输出路径
	 * @param outputX
	 *            X边长
	 * @param outputY
	 *            Y边长
	 * @param requestCode
	 *            请求码 判断回调
	 */
	private void cropImageUri(Uri dataUri, Uri outputUri, int outputX,
			int outputY, int requestCode) {
		// Asks for a square 1:1 crop scaled to outputX×outputY; with return-data false the image
		// is written to outputUri as PNG instead of coming back in the result intent, which is why
		// setImageBitmap decodes it from imgUri.
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(dataUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Arguments are swapped to match the (resultCode, requestCode, data) order of
		// setImageBitmap.
		setImageBitmap(resultCode, requestCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	/**
	 * Posts the file at picPath as form field userHeadImage along with the user id, then sends 0
	 * on success or -1 on failure to the given handler; an exception is only printed, so in that
	 * case the handler gets no message.
	 */
	class UploadHeadImage extends HttpRunnable {
		private String picPath;
		private String fileName;
		private Handler handler;

		UploadHeadImage(String picPath, String fileName, Handler handler) {
			this.picPath = picPath;
			this.fileName = fileName;
			this.handler = handler;
		}

		@Override
		public void run() {
			File file = new File(picPath);
			if (file != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", "" + Consts.user.getUser().getUserId());
				FormFile formfile = new FormFile(fileName, file,
						"userHeadImage", "application/octet-stream");
				try {
					boolean result = SocketHttpRequester.post(
							UpDateUserInfoURL, params, formfile);
					if (result) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 头像模块点击监听
	 * 
	 */
	class HeadClickLinener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Album and camera differ only in the image source; both results go on to the crop
			// step.
			switch (v.getId()) {
			case R.id.tbtn_update_album:
				getImageFromAlbum();
				break;
			case R.id.tbtn_update_camera:
				getImageFromCamera();
				break;
			}
		}
	}

	/**
	 * 性别模块点击监听
	 * 
	 */
	class SexClickLinener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String sex = null;
			switch (v.getId()) {
			case R.id.tbtn_update_men:
				// Men map to "0" and women to "1" in the update request.
				sex = "0";
				break;
			case R.id.tbtn_update_women:
				sex = "1";
				break;
			}
			// The reply's msg.obj is shown as a toast whatever the result; only what 0 closes the
			// window.
			sexData.updateSex(sex, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					showToast((String) msg.obj);
					if (msg.what == 0) {
						finish();
					}
				}
			});
		}
	}

}
