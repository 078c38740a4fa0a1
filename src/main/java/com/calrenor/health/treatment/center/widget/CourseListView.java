/*
 * Shows the user's favorite courses as a paged, pull-to-refresh list. loadData requests the page
 * named by currentPage on a background HttpRunnable. CourseHandler receives the reply and appends
 * it to cpLi, which backs the adapter. Pulling the footer advances the page until maxPageNumber. A
 * delete reply (what 273) from the adapter's handler resets to page 1 and reloads.
 */
package com.calrenor.health.treatment.center.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.adapter.CenterMyFavCourseListViewAdapter;
import com.calrenor.health.treatment.center.entity.FavCourse;
import com.calrenor.health.treatment.center.entity.FavCourseData;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseListView extends MyLinearLayout implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	/**
	 * Accumulates every loaded page; it is cleared only after a successful delete.
	 */
	private ArrayList<FavCourse> cpLi = new ArrayList<FavCourse>();
	/**
	 * Starts at 0 and is updated only from a reply's Bean.
	 */
	private int maxPageNumber;
	/** 分页当前页 */
	private int currentPage = 1;
	/** 每页加载条数 */
	private int pageRecord = 10;
	private CourseHandler handler;
	private CenterMyFavCourseListViewAdapter listAdapter;
	private PullToRefreshView pullToFav;
	private ListView gvFavPhysio;
	private TextView tv_physio_nodata;

	public CourseListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.center_fav_course_listview, this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);

		handler =new CourseHandler();
		listAdapter = new CenterMyFavCourseListViewAdapter(context,handler);
		pullToFav = (PullToRefreshView) this.findViewById(R.id.pull_fav_course);
		gvFavPhysio = (ListView) this.findViewById(R.id.lv_fav_course);
		tv_physio_nodata = (TextView) this.findViewById(R.id.tv_course_nodata);
		pullToFav.setOnFooterRefreshListener(this);
		pullToFav.setOnHeaderRefreshListener(this);
		loadData();
	}
	/**
	 * 刷新列表的删除状态
	 * @param isDelete
	 */
	public void isDelete(boolean isDelete){
		listAdapter.setDelete(isDelete);
		listAdapter.notifyDataSetChanged();
	}

	// 加载数据
	public void loadData() {
		// The URL is built when the call is made, so it uses the currentPage value at that time.
		String url = URLApi.VISIT_SERVE_URL+URLApi.VISIT_GET_COURSE_LIST_FAV+"?userId="+Consts.user.getUser().getUserId()+"&page="+currentPage+"&pageRecord="+pageRecord;
		BaseActivity.setSubmit(new HttpRunnable(url) {
			public void run() {
				String json = getJson(this.url);
				FavCourseData favData = gson.fromJson(json, FavCourseData.class);
				// Gson returns null for a null body, which is reported as what -1. CourseHandler
				// has no case for -1, so it only ends the footer refresh and dismisses the dialog.
				if (favData == null) {
					CourseListView.this.handler.sendEmptyMessage(-1);
					return;
				}
				// The reply's status becomes the message code: 0 shows data, and 1 shows the empty
				// tip.
				CourseListView.this.handler.sendMessage(CourseListView.this.handler.obtainMessage(favData.getStatus(), favData));
			}
		});
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentPage += 1;
		// For example, with maxPageNumber 3, pulling while on page 3 makes currentPage 4, which
		// shows the last-page toast instead of loading.
		if(currentPage>maxPageNumber){
			showToast(context.getString(R.string.is_last_page));
			pullToFav.onFooterRefreshComplete();
		}else{
			loadData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header refresh does not reload; it only closes the header after 100 ms.
		pullToFav.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToFav.onHeaderRefreshComplete();
			}
		}, 100);	
	}
	
	private class CourseHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message so the footer spinner and the dialog never stay open.
			pullToFav.onFooterRefreshComplete();
			dismissProgressDialog();
			switch (msg.what) {
			case 0 :
				if (msg.what == 0) {
					FavCourseData favData = (FavCourseData) msg.obj;
					if (favData != null && favData.getData() != null &&
							favData.getData().size() != 0) {
						tv_physio_nodata.setVisibility(View.GONE);
						pullToFav.setVisibility(View.VISIBLE);
						Bean bean = favData.getBean();
						if (bean != null ) {
							maxPageNumber = bean.getMaxPageNumber();
						}
						cpLi.addAll(favData.getData());
						gvFavPhysio.setAdapter(listAdapter);
						listAdapter.setList(cpLi);
						listAdapter.notifyDataSetChanged();
						if (currentPage == 1) {
							gvFavPhysio.setSelection(0);
						} else {
							// For example, 20 rows after appending 10 selects row 9, the last row
							// of the previous page.
							gvFavPhysio.setSelection(gvFavPhysio.getAdapter().getCount() - favData.getData().size()-1);
						}
					}else{
						tv_physio_nodata.setVisibility(View.VISIBLE);
						pullToFav.setVisibility(View.GONE);
					}
				}else{
					tv_physio_nodata.setVisibility(View.VISIBLE);
					pullToFav.setVisibility(View.GONE);
				}
				break;
			case 1 :
				tv_physio_nodata.setVisibility(View.VISIBLE);
				pullToFav.setVisibility(View.GONE);
				break;
			case 273:
				// 删除收藏后的结果
				HttpMessage hMsg = (HttpMessage) msg.obj;
				// On success, the list restarts from page 1 so it reflects the removal.
				if(hMsg.getStatus() == 0 ){
					cpLi.clear();
					currentPage = 1;
					loadData();
				}
				break;
			}
		}
	}

}
