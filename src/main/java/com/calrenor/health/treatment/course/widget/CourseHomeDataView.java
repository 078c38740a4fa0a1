/*
 * Loads and builds the course home screen. The view-constructing path inflates the layout, shows a
 * progress dialog and starts a GET request through the inner DataParse subclass. The request
 * callback scans the response's "data" array, keeps the raw JSON text of each entry named banner,
 * classifying or recommended in the shared jsonData map, and then signals a Handler with what 0 on
 * success or 1 on failure. The handler reads those same map entries to add a banner pager and a
 * category grid to the banner container, and a recommended list to the list container.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.course.entity.CourseBanner;
import com.calrenor.health.treatment.course.entity.CourseRecommended;
import com.calrenor.health.treatment.home.widget.HomeWidgetMyViewPage;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseHomeDataView extends MyLinearLayout {

	private LinearLayout img_course_home_banner;
	private LinearLayout ll_course_home_listview;
	/**
	 * These three strings are both the "name" values matched in the response and the keys used in
	 * jsonData.
	 */
	private final String BANNER = "banner";
	private final String CLASSIFYING = "classifying";
	private final String RECOMMENDED = "recommended";
	/**
	 * Written by the request callback and read by the handler; each value is one whole JSON object
	 * from the "data" array, as text.
	 */
	private HashMap<String, String> jsonData = new HashMap<String, String>();
	public CourseHomeDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.course_home_data_view, this);
		init();
		showProgressDialog(context.getString(R.string.loading));
		// The instance is not kept: its constructor starts the request, and the callback and
		// handler reach the view through the outer instance.
		new CourseHomeDataParse(context);
	}

	private void init() {
		img_course_home_banner = (LinearLayout) findViewById(R.id.img_course_home_banner);
		ll_course_home_listview = (LinearLayout) findViewById(R.id.ll_course_home_listview);
	}

	class CourseHomeDataParse extends DataParse {
		public CourseHomeDataParse(Context context) {
			super(context);
			// The default endpoint is the service base URL joined with the course head path.
			String url = URLApi.VISIT_SERVE_URL+URLApi.VISIT_COURSE_HEAD_INFO_URL;
			getHomeGridData(url);
		}

		public CourseHomeDataParse(Context context, String url) {
			super(context);
			getHomeGridData(url);
		}

		public void getHomeGridData(String url) {
			// The no-argument Handler binds to the looper of the thread calling this, so when it
			// is called from the view constructor the views are added on that thread.
			DataAccess.doGet(url, null, new CourseHomeDataParseCallBack(new Handler() {
						public void handleMessage(Message msg) {
							// The dialog closes when any message arrives. Views are built only for
							// what 0, sent after a non-empty "data" array parsed without error.
							CourseHomeDataView.this.dismissProgressDialog();
							if (msg.what == 0) {
								// setBanner and setMenu both add to the same container, so this
								// order puts the banner pager above the category grid.
								setBanner();
								setMenu();
								setListview();
							}
						};
						
						private void setListview() {
							CourseRecommended cr = gson.fromJson(jsonData.get(RECOMMENDED),CourseRecommended.class);
							ll_course_home_listview.addView(new CourseHomeMyListView(context, cr.getInfo()));
						}

						private void setMenu() {
							// The grid gets the raw classifying JSON and parses it itself.
							img_course_home_banner.addView(new CourseHomeViewPageGridView(context, jsonData.get(CLASSIFYING)));
						}

						private void setBanner() {
							CourseBanner cb = gson.fromJson(jsonData.get(BANNER),CourseBanner.class);
							img_course_home_banner.addView(new HomeWidgetMyViewPage(context, cb.getInfo(),750,170));
						}
					}));
		}

		/**
		 * 回调网络接口
		 */
		private class CourseHomeDataParseCallBack extends RequestCallBack<String> {
			private Handler handler;

			public CourseHomeDataParseCallBack(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A missing or non-array "data" throws JSONException, which is caught below
					// and reported as what 1.
					JSONArray jsonArray = new JSONObject(responseInfo.result).getJSONArray("data");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// An element without a "name" throws and aborts the whole parse;
							// unknown names are skipped, and a repeated name overwrites the
							// earlier entry.
							if (BANNER.equals(jsonArray.getJSONObject(i).getString("name"))) {
								jsonData.put(BANNER, jsonArray.getString(i));
							} else if (CLASSIFYING.equals(jsonArray.getJSONObject(i).getString("name"))) {
								jsonData.put(CLASSIFYING, jsonArray.getString(i));
							} else if (RECOMMENDED.equals(jsonArray.getJSONObject(i).getString("name"))) {
								jsonData.put(RECOMMENDED, jsonArray.getString(i));
							}
						}
						// Sent even when none of the three names matched, as long as the array had
						// at least one element.
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Only inflates the layout and binds the containers; it shows no dialog and starts no request.
	 */
	public CourseHomeDataView(Context context, String url) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.course_home_data_view, this);
		init();
	}
}
