/*
 * Shows a feedback screen that loads earlier feedback for this device and sends new feedback text.
 * onCreate reads the telephony device id and, when it is non-empty, runs LoadSuggestionTask on a
 * background thread. The send button runs SubmitSuggestionTask on another thread. Both tasks
 * report back through SuggestionHandler on the main thread: code 17 for a submit result, 33 for a
 * failure and 34 for a loaded list. The handler and addSuggestion share the suggestions list and
 * the adapter, so both must run on the main thread.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.adapter.SuggestionAdapter;
import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.FeedbackItem;
import com.calrenor.health.treatment.model.api.ApiClient;
import com.calrenor.health.treatment.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity {
	private ImageButton backButton;
	private ArrayList<FeedbackItem> suggestions;
	private ListView suggestionList;
	private SuggestionAdapter adapter;
	/**
	 * Created during field initialisation, so it is bound to the Looper of the thread that
	 * constructs the activity, which is the thread its messages run on.
	 */
	private SuggestionHandler handler = new SuggestionHandler(this);
	EditText contentInput;
	Button sendButton;
	String deviceId;
	/**
	 * Static, and it holds the activity only weakly, so a message that arrives after the activity
	 * has been collected is dropped at the null check.
	 */
	private static class SuggestionHandler extends Handler {
		WeakReference<SuggestionActivity> activityRef;

		SuggestionHandler(SuggestionActivity activity) {
			this.activityRef = new WeakReference<SuggestionActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SuggestionActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Dismissed before the switch, so every result code, including a failure, clears the
			// progress shown when the request started.
			activity.dismissProgress();
			// 17: submit result, 33: request failed, 34: feedback list loaded
			switch (msg.what) {
			case 17: {
				ArrayList<?> list = (ArrayList<?>) msg.obj;
				if (list != null) {
					list.isEmpty();
				}
				break;
			}

			case 33:
				String str = ResourceUtils.getString(activity,
						R.string.send_error);
				activity.showToast(str);
				break;

			// A null response or an empty array leaves the current list as it is. Otherwise the
			// list is rebuilt from the array, so three returned items give a three-row list, and
			// the count is passed as the selection to move the list to its end.
			case 34: {
				ApiResponse response = (ApiResponse) msg.obj;
				if (response != null) {
					FeedbackItem[] items = (FeedbackItem[]) response.getData();
					if (items != null && items.length != 0) {
						activity.suggestions = new ArrayList<FeedbackItem>();
						for (FeedbackItem item : items) {
							activity.suggestions.add(item);
						}
						activity.adapter.setItems(activity.suggestions);
						activity.adapter.notifyDataSetChanged();
						activity.suggestionList.setSelection(activity.suggestions.size());
					}
				}
				break;
			}

			default:
				break;
			}
		}

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.ibtn_suggestion_back:
				finish();
				break;
			// Empty text starts nothing and shows no progress. Each click with text starts its own
			// thread, and the device id is sent as the contact value.
			case R.id.btn_suggestion_send:
				String content = contentInput.getText().toString();

				if (!TextUtils.isEmpty(content)) {
					showProgress("读取数据中...");
					new Thread(new SubmitSuggestionTask(content, deviceId))
							.start();
				}
				break;
			default:
				break;
			}

		}
	};

	/* 初始化控件 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ibtn_suggestion_back);
		backButton.setOnClickListener(clickListener);
		sendButton = (Button) findViewById(R.id.btn_suggestion_send);
		sendButton.setOnClickListener(clickListener);
		contentInput = (EditText) findViewById(R.id.et_suggestion_content);
		suggestionList = (ListView) findViewById(R.id.lv_suggestion_list);

		// A drag on the list hides the keyboard while the input has focus. Returning false lets
		// the list still handle the scroll.
		suggestionList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						&& contentInput.isFocused()) {
					hideImmKeyboard(contentInput);
				}
				return false;
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		// Read before the views are built; TextUtils.isEmpty below treats a null id the same as an
		// empty one.
		deviceId = readDeviceId();
		initViews();
		contentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the send button in step with the input so that it is enabled only while
				// the input holds at least one character.
				if (s.length() > 0) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
			}
		});

		adapter = new SuggestionAdapter(this);
		suggestionList.setAdapter(adapter);

		// Without a device id no history is requested and no progress is shown.
		if (!TextUtils.isEmpty(deviceId)) {
			showProgress(getString(R.string.loading));
			new Thread(new LoadSuggestionTask(deviceId)).start();
		}
	}

	private String readDeviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Appends one entry and creates the list if none has been loaded yet, then refreshes the
	 * adapter and moves the list to its end. It must run on the main thread because it changes the
	 * adapter.
	 */
	final void addSuggestion(String date, String message) {
		FeedbackItem suggestion = new FeedbackItem();
		suggestion.setMessage(message);
		suggestion.setDate(date);
		if (this.suggestions == null) {
			this.suggestions = new ArrayList<FeedbackItem>();
		}
		this.suggestions.add(suggestion);
		this.adapter.setItems(suggestions);
		this.adapter.notifyDataSetChanged();
		this.suggestionList.setSelection(suggestions.size());
	}

	/**
	 * Formats the current local time as year-month-day and 24-hour hour:minute:second. A new
	 * formatter is built on each call.
	 */
	final String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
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

	/**
	 * Builds the text to send in its constructor, on the calling thread: the user's text, then
	 * "---", then the system info string. run posts code 17 with the API result, or code 33 if any
	 * exception is thrown.
	 */
	class SubmitSuggestionTask implements Runnable {
		private String message;
		private String contact;

		public SubmitSuggestionTask(String message, String contact) {
			this.message = message + "---"
					+ ResourceUtils.getSystemInfo(SuggestionActivity.this);
			this.contact = contact;
		}

		@Override
		public void run() {

			try {
				ArrayList<String> result = ApiClient.submitFeedback("1",
						this.message, AppConfig.userId, this.contact);

				handler.sendMessage(handler.obtainMessage(17, result));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}

		}

	}

	/**
	 * Fetches the feedback stored for the given device id and posts it as code 34, or posts code
	 * 33 on any exception.
	 */
	private class LoadSuggestionTask implements Runnable {
		private String content;

		public LoadSuggestionTask(String content) {
			this.content = content;
		}

		@Override
		public void run() {
			try {
				ApiResponse<FeedbackItem> result = ApiClient
						.fetchFeedback(this.content);
				handler.sendMessage(handler.obtainMessage(34, result));
			} catch (Exception e) {
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			}

		}

	}

} // end class SuggestionActivity
