/*
 * Shows the user's favourited physio entries in a paged grid inside a pull-to-refresh container,
 * and switches to a no-data text view when a page yields nothing. loadData requests the page given
 * by currentPage, sending the user id and BaseActivity.i_localLanguage. Its runnable posts the
 * parsed FavPhysioData to PhysionHandler, using the server status as the message code. The handler
 * appends results to fpLi and rebinds gridAdapter, while onFooterRefresh advances currentPage up
 * to maxPageNumber. A message 273 with status 0 clears fpLi and restarts from page 1.
 */
package com.calrenor.health.treatment.center.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.adapter.CenterMyFavGridViewAdapter;
import com.calrenor.health.treatment.center.entity.FavPhysio;
import com.calrenor.health.treatment.center.entity.FavPhysioData;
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

public class PhysioGridView extends MyLinearLayout implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private PhysionHandler handler;
	private CenterMyFavGridViewAdapter gridAdapter;
	private GridView gvFavPhysio;
	private PullToRefreshView pullToFav;
	/**
	 * Holds all favourites fetched since the last reset and is the list the grid adapter shows.
	 */
	private ArrayList<FavPhysio> fpLi = new ArrayList<FavPhysio>();
	private int currentPage = 1;
	/**
	 * Number of items per page, sent as pageRecord.
	 */
	private int pageRecord = 10;
	/**
	 * 0 until a response with a Bean arrives, so a pull-up before then reports the last page at
	 * once.
	 */
	private int maxPageNumber;
	private TextView tv_physio_nodata;

	public PhysioGridView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.center_fav_physio_gridview, this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.FILL_PARENT);
		
		setLayoutParams(params);

		// The handler must exist before gridAdapter, which is constructed with it.
		handler = new PhysionHandler();
		gridAdapter = new CenterMyFavGridViewAdapter(context, handler);
		pullToFav = (PullToRefreshView)findViewById(R.id.pull_fav_physio);
		gvFavPhysio = (GridView)findViewById(R.id.gv_fav_physio);
		tv_physio_nodata = (TextView) findViewById(R.id.tv_physio_nodata);
		pullToFav.setOnFooterRefreshListener(this);
		pullToFav.setOnHeaderRefreshListener(this);
		loadData();
	}
	/*
	 *  切换删除模式
	 */
	public void isDelete(boolean isDelete) {
		gridAdapter.setDelete(isDelete);
		gridAdapter.notifyDataSetChanged();
	}
	
	public void loadData(){
		
		// is_traditional carries BaseActivity.i_localLanguage as read at call time; page and
		// pageRecord select the window of favourites.
		String url = URLApi.VISIT_SERVE_URL+URLApi.VISIT_GET_PHYSIO_LIST_FAV+"?" + "user_id=" + Consts.user.getUser().getUserId()+"&is_traditional="+BaseActivity.i_localLanguage +"&page="+currentPage +"&pageRecord="+pageRecord;
		BaseActivity.setSubmit(new HttpRunnable(url) {

			@Override
			public void run() {
				String json = getJson(url);
				FavPhysioData favData = gson.fromJson(json, FavPhysioData.class);
				// The server status becomes msg.what, so only status 0 reaches the append branch,
				// status 1 shows no data and other codes only close the spinner; a null parse is
				// sent as 0 with a null obj, which the 0 branch treats as no data.
				PhysioGridView.this.handler.sendMessage(PhysioGridView.this.handler.obtainMessage(
						favData != null ? favData.getStatus() : 0, favData));
			}
			
		});
	}


	private class PhysionHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Done for every message, so the footer spinner and dialog close even on codes the
			// switch ignores.
			pullToFav.onFooterRefreshComplete();
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				FavPhysioData favData = (FavPhysioData) msg.obj;
				// A null response, null data or an empty page all count as no data, which shows
				// the no-data text and hides the grid.
				if (favData != null && favData.getData() != null && favData.getData().size() > 0) {
					pullToFav.setVisibility(View.VISIBLE);
					tv_physio_nodata.setVisibility(View.GONE);

					Bean bean = favData.getBean();
					if (bean != null) {
						// Kept from the last response that had a Bean.
						maxPageNumber = bean.getMaxPageNumber();
					}
					// The position comes from fpLi, so getAdapter(), which can still be null
					// before the first setAdapter, is not used.
					int selection;
					if (currentPage == 1) {
						selection = 0;
					} else {
						// Taken before the new items are appended. With 20 cells shown and 10 new
						// items, selection goes to 19, the last cell of the earlier pages.
						selection = fpLi.size() - 1;
					}
					fpLi.addAll(favData.getData());
					
					// Reattached each time and given the same fpLi, so the grid shows every page
					// collected so far.
					gvFavPhysio.setAdapter(gridAdapter);
					gridAdapter.setList(fpLi);
					gridAdapter.notifyDataSetChanged();
					gvFavPhysio.setSelection(selection);

				} else {
					tv_physio_nodata.setVisibility(View.VISIBLE);
					pullToFav.setVisibility(View.GONE);
				}
				break;
			case 1:
				//请求失败时显示无数据
				tv_physio_nodata.setVisibility(View.VISIBLE);
				pullToFav.setVisibility(View.GONE);
				break;
			case 273:
				HttpMessage hMsg = (HttpMessage)msg.obj;
				// Status 0 resets paging and refetches page 1 into an emptied fpLi; any other
				// status leaves the grid as is.
				if(hMsg.getStatus() == 0){
					fpLi.clear();
					currentPage=1;
					loadData();
				}
			default:
				break;
			}
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载更多
		currentPage++;
		// Example: with maxPageNumber 2, a pull-up on page 2 makes currentPage 3, so the toast
		// shows, the footer closes and no request goes out; currentPage stays 3.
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
		// Pull-down does not refetch; it closes the header after 100 ms and keeps the current
		// grid.
		pullToFav.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToFav.onHeaderRefreshComplete();
			}

		}, 100);
	}
	
}
