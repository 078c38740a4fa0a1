/*
 * Shows the user's favourited mall items as a paged list inside a pull-to-refresh container, and
 * switches to a no-data text view when nothing usable comes back. loadData submits a request for
 * one page through BaseActivity.setSubmit, and the runnable posts the parsed FavCommodity to
 * MallHandler. MallHandler appends the page to cpLi and rebinds the adapter. Pulling up advances
 * currentPage and fetches again until it passes maxPageNumber, which is taken from the response's
 * Bean. currentPage, maxPageNumber and cpLi are shared by the pull callbacks and the handler, and
 * a message 273 with status 0 resets them and reloads from page 1.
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
import com.calrenor.health.treatment.center.adapter.CenterMyFavMallListViewAdapter;
import com.calrenor.health.treatment.center.entity.FavCommodity;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;

import java.util.ArrayList;

public class MallListView extends MyLinearLayout implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Created in the constructor before listAdapter, which is built with this handler; every page
	 * result is delivered to it.
	 */
	private MallHandler handler;
	private CenterMyFavMallListViewAdapter listAdapter;
	private PullToRefreshView pullToFav;
	private ListView lvFavPhysio;
	/**
	 * Accumulates every page fetched since the last reset, is handed to the adapter after each
	 * append, and is cleared only in the 273 branch.
	 */
	private ArrayList<MallDataItem> cpLi = new ArrayList<MallDataItem>();
	/**
	 * 1-based page number sent to the server; onFooterRefresh increments it before the max check,
	 * and the 273 branch resets it to 1.
	 */
	private int currentPage = 1;
	private int pageRecord = 10;
	/**
	 * Stays 0 until a response carries a Bean, so before then any pull-up goes straight to the
	 * last-page toast.
	 */
	private int maxPageNumber;
	private TextView tv_physio_nodata;

	public MallListView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(
				R.layout.center_fav_mall_listview, this);
		handler = new MallHandler();
		listAdapter = new CenterMyFavMallListViewAdapter(context, handler);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		setLayoutParams(params);

		pullToFav = (PullToRefreshView) findViewById(R.id.pull_fav_mall);
		lvFavPhysio = (ListView) findViewById(R.id.lv_fav_mall);
		tv_physio_nodata = (TextView) findViewById(R.id.tv_mall_nodata);
		pullToFav.setOnFooterRefreshListener(this);
		pullToFav.setOnHeaderRefreshListener(this);
		// Fetches page 1 at once; the result is only applied when the handler runs, by which time
		// the views above are already found.
		loadData();
	}

	/*
	 * 切换删除模式
	 */
	public void isDelete(boolean isDelete) {
		listAdapter.setDelete(isDelete);
		listAdapter.notifyDataSetChanged();
	}

	public void loadData() {

		// The query carries the current user's id and the page window, and currentPage is read at
		// call time, so callers set it before calling.
		String url = URLApi.VISIT_SERVE_URL
				+ URLApi.VISIT_GET_COLL_COMMODITY_LIST_FAV + "?"
				+ "userId="
				+ Consts.user.getUser().getUserId() + "&page=" + currentPage
				+ "&pageRecord=" + pageRecord; // 网址
		BaseActivity.setSubmit(new HttpRunnable(url) {

			@Override
			public void run() {
				String json = getJson(url);
				// Gson returns null for a null JSON string, so cData may be null; handleMessage
				// checks for that before using it.
				FavCommodity cData = gson.fromJson(json, FavCommodity.class);
				// This runnable sends what 0 whatever the server status; the status itself is
				// checked in handleMessage on the handler's thread.
				MallListView.this.handler.sendMessage(MallListView.this.handler.obtainMessage(0, cData));
			}

		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载更多
		currentPage++;
		// Example: with maxPageNumber 3, currentPage goes from 3 to 4, so the toast shows and no
		// request is made; currentPage is left at 4.
		if (currentPage > maxPageNumber) {
			showToast(context.getString(R.string.is_last_page));
			pullToFav.onFooterRefreshComplete();
			return;
		} else {
			loadData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down does not reload: the header just closes after 100 ms and cpLi stays as it is.
		pullToFav.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToFav.onHeaderRefreshComplete();
			}

		}, 100);
	}

	private class MallHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message, so the pull-up spinner and progress dialog close
			// whatever the outcome.
			pullToFav.onFooterRefreshComplete();
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				FavCommodity rcData = (FavCommodity) msg.obj;
				// Success needs a non-null response whose status string is "0"; anything else
				// shows the no-data text and hides the list.
				if (rcData != null && rcData.getStatus().equals("0")) {
					if (rcData != null && rcData.getData().size() != 0) {
						tv_physio_nodata.setVisibility(View.GONE);
						pullToFav.setVisibility(View.VISIBLE);
						Bean bean = rcData.getBean();

						if (bean != null) {
							// Updated only when the response has a Bean; otherwise the previous
							// limit stays.
							maxPageNumber = bean.getMaxPageNumber();
						}
						// The position comes from cpLi, so getAdapter(), which can still be null
						// before the first setAdapter, is not used.
						int selection;
						if (currentPage == 1) {
							selection = 0;
						} else {
							// Taken before the new items are appended. With 20 rows shown and 10
							// new items, selection goes to 19, the last row of the earlier pages.
							selection = cpLi.size() - 1;
						}
						cpLi.addAll(rcData.getData());
						// The adapter is set again on each page and given the same cpLi list, so
						// the view redraws all accumulated items.
						lvFavPhysio.setAdapter(listAdapter);
						listAdapter.setList(cpLi);
						listAdapter.notifyDataSetChanged();
						lvFavPhysio.setSelection(selection);
					} else {
						tv_physio_nodata.setVisibility(View.VISIBLE);
						pullToFav.setVisibility(View.GONE);
					}
				} else {
					tv_physio_nodata.setVisibility(View.VISIBLE);
					pullToFav.setVisibility(View.GONE);
				}
				break;
			case 1:
				// 请求失败时显示无数据
				tv_physio_nodata.setVisibility(View.VISIBLE);
				pullToFav.setVisibility(View.GONE);
				break;
			case 273:

				// Status 0 clears the items and reloads from page 1, so the fresh response
				// replaces the list instead of being appended; other statuses change nothing.
				HttpMessage hMsg = (HttpMessage) msg.obj;
				if (hMsg.getStatus() == 0) {
					cpLi.clear();
					currentPage=1;
					loadData();
				}

			default:
				break;
			}
		}
	}
}
