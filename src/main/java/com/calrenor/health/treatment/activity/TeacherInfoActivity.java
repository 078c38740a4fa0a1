/*
 * Shows one teacher's name, job, description and picture. onCreate builds the views and then
 * starts LoadTeacherTask, which fetches the teacher data for AppConfig.userId on a background
 * thread. The task posts code 17 with a list of string arrays on success, or code 33 on any
 * exception, to TeacherInfoHandler on the main thread. The handler hides the loading layout and
 * then fills the views, shows the no-data view for a null list, or shows a network-error toast.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.image.ImageLoader;
import com.calrenor.health.treatment.model.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 老师详细信息页面
 */
public class TeacherInfoActivity extends BaseActivity {
	private ImageButton backButton;
	private TextView nameView;
	private TextView infoView;
	private ImageView teacherImage;
	private TextView jobView;
	private TextView noDataView; // 显示没有数据页面
	private LinearLayout loadMoreLayout; // 正在加载页面
	/**
	 * Built during field initialisation on the activity's constructing thread, which is where its
	 * messages are handled.
	 */
	private TeacherInfoHandler handler = new TeacherInfoHandler(this);
	private ImageLoader imageLoader;

	/**
	 * Handles results on the main thread and reaches the activity through activityRef; when that
	 * reference has been cleared the message is ignored.
	 */
	private class TeacherInfoHandler extends Handler {
		WeakReference<TeacherInfoActivity> activityRef;

		public TeacherInfoHandler(TeacherInfoActivity activity) {
			this.activityRef = new WeakReference<TeacherInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			TeacherInfoActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// The loading layout is hidden before the switch, so it disappears for success, no
			// data and errors alike.
			activity.loadMoreLayout.setVisibility(View.GONE);
			// 17: teacher info loaded, 33: request failed
			switch (msg.what) {
			case 17:

				@SuppressWarnings("unchecked")
				ArrayList<String[]> contents = (ArrayList<String[]>) msg.obj;
				// Reads only the first array in the list and expects at least four strings in it,
				// in this order: name, job, description and the image location passed to
				// ImageLoader.display.
				if (contents != null) {
					String[] infoSrt = contents.get(0);

					activity.nameView.setText(infoSrt[0]);
					activity.jobView.setText(infoSrt[1]);
					activity.infoView.setText(infoSrt[2]);

					activity.imageLoader.display(infoSrt[3],
							activity.teacherImage);
				} else {
					activity.noDataView.setVisibility(View.VISIBLE);
				}

				break;

			// On failure only a toast is shown; the no-data view stays hidden.
			case 33:
				String netErrorStr = activity.getResources().getString(
						R.string.network_error);
				activity.showToast(netErrorStr);
				break;

			default:
				break;
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherinfo);
		// Set before the loading thread starts, because the handler uses imageLoader when code 17
		// arrives.
		this.imageLoader = ImageLoader.getInstance(this);
		initViews();

		// Started after initViews, so every view the handler touches has already been looked up.
		new Thread(new LoadTeacherTask()).start();
	}

    /* 初始化控件 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ibtn_teacher_info_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TeacherInfoActivity.this.finish();

			}
		});
		teacherImage = (ImageView) findViewById(R.id.iv_teacher);
		nameView = (TextView) findViewById(R.id.tv_teacher_name);
		jobView = (TextView) findViewById(R.id.tv_teacher_job);
		infoView = (TextView) findViewById(R.id.tv_teacher_info);
		loadMoreLayout = (LinearLayout) findViewById(R.id.load_more_layout);
		noDataView = (TextView) findViewById(R.id.tv_teacher_nodata);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class LoadTeacherTask implements Runnable {

		@Override
		public void run() {
			try {
				ArrayList<String[]> content = ApiClient
						.fetchTeachers(AppConfig.userId);
				handler.sendMessage(handler.obtainMessage(17, content));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}

		}

	}

} // end class TeacherInfoActivity
