/*
 * Shows a list of recommended apps fetched from the server. onCreate shows a loading indicator and
 * starts DataLoadTask on a new thread, which calls the push service and posts either the result
 * under code 17 or a bare code 33 on failure to ResultHandler. The handler is built along with the
 * activity on the main thread, so it runs there: it hides the indicator, copies the returned array
 * into pushList and binds it to the ListView through AppPushAdapter, or shows an error toast.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calrenor.health.treatment.R;
import com.umeng.analytics.MobclickAgent;
import com.calrenor.health.treatment.adapter.AppPushAdapter;
import com.calrenor.health.treatment.model.AppPushInfo;
import com.calrenor.health.treatment.model.ListResult;
import com.calrenor.health.treatment.model.ServerApi;
import com.calrenor.health.treatment.model.ServiceException;

import java.util.ArrayList;

/***
 * 应用推荐页面
 * 
 */
public class ApplicationPushActivity extends BaseActivity {

	/**页面标题返回按钮*/
	private ImageButton backButton;

	/**结果Handler*/
	private ResultHandler handler = new ResultHandler();

	/**列表*/
	private ListView appPushList;

	/**推荐列表*/
	private ArrayList<AppPushInfo> pushList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_push);
		backButton = (ImageButton) findViewById(R.id.ibtn_app_push_back);
		backButton.setOnClickListener(new BackClickListener(this));
		appPushList = (ListView) findViewById(R.id.lv_app_push_list);
		showProgress(getString(R.string.loading));
		// The network call stays off the main thread, and its outcome returns through handler so
		// the list is only touched on the main thread.
		new Thread(new DataLoadTask()).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time each visit to this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/***
	 * 异步数据加载
	 * 
	 */
	private class DataLoadTask implements Runnable {

		@Override
		public void run() {
			try {
				ListResult<AppPushInfo> result = ServerApi.pushService.getAppPushList();
				handler.sendMessage(handler.obtainMessage(
						17, result));
			} catch (Exception e) {
				// Any failure still posts a message, so the loading indicator is always dismissed.
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			} catch (ServiceException e) {
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			}
		}
	}

	/***
	 * UI刷新结果Handler
	 * 
	 */
	private class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so success, an empty result and an error all end the loading
			// state.
			dismissProgress();
			switch (msg.what) {
			case 17:
				ListResult<AppPushInfo> result = (ListResult<AppPushInfo>) msg.obj;
				if (result != null) {
					AppPushInfo [] appPushs = result.getList();
					// A null or empty array leaves the ListView without an adapter and shows no
					// toast, so the page simply stays blank.
					if (appPushs != null && appPushs.length != 0) {
						pushList = new ArrayList<AppPushInfo>();
						for(AppPushInfo appPush : appPushs){
							pushList.add(appPush);
						}
						AppPushAdapter adapter = new AppPushAdapter(
								ApplicationPushActivity.this,pushList);
						appPushList.setAdapter(adapter);
					}
				}
				break;
			case 33:
				showToast(getString(R.string.loading_error));
			default:
				break;
			}

		}
	}

}
