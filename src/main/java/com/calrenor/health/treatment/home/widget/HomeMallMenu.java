/*
 * Builds the home-page mall section: a scrolling banner above a paged grid of items inside a
 * pull-to-refresh container. Construction inflates the layout, looks up the child views and
 * requests the banner, and the banner reply is what starts the first page request. Later pages are
 * requested by footer pulls. Both network callbacks only post messages to handler, so view
 * changes, closing the progress dialog and resetting the footer all happen in handleMessage.
 * currentPage and maxPageNumber are shared by onFooterRefresh, the failure callback and
 * handleMessage.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.exception.HttpException;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.home.adapter.MallDataAdapter;
import com.calrenor.health.treatment.home.entity.BannerList;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.home.entity.MallDataList;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

/**
 * 首页商城
 */
public class HomeMallMenu extends MyLinearLayout implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private final int BANNER = 1; // banner图
	private final int MALL_MENU = 2; // banner下分类导航菜单
	private final int MALL_DATA = 3; // 实际数据请求

	private PullToRefreshView pullMallData; // 获取数据的控件

	/**
	 * Items from each loaded page are appended here and handed to the adapter; nothing in this
	 * class clears or replaces the list.
	 */
	private ArrayList<MallDataItem> mallData; // gridview显示所需的数据集合
	private MallDataAdapter adapter;

	private HomeMallGridView mallGridView; // 分类展示的控件
	private HomeWidgetMyViewPage mViewPage; // 商城广告展示
	/**
	 * Pages start at 1 and currentPage is the last page requested, stepped back when that request
	 * fails. maxPageNumber stays 0 until a response carries a Bean, so a footer pull before then
	 * shows the last-page toast.
	 */
	private int currentPage = 1;
	private int maxPageNumber; // 最大请求页
	private int pageRecord = 10; // 每页请求10条

	public HomeMallMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.activity_home_menu_mall, this);
		init();
		// handler is a field initializer, so it already exists when this request posts to it.
		getBannerData();
	}

	public HomeMallMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.activity_home_menu_mall, this);
		init();
		getBannerData();
	}

	private void init() {
		mallData = new ArrayList<MallDataItem>();
		adapter = new MallDataAdapter(getContext());
		mViewPage = (HomeWidgetMyViewPage) findViewById(R.id.hwmvp_mall_banner);// 商城广告滚动条控件
		mallGridView = (HomeMallGridView) findViewById(R.id.hmgv_mall_menu);// 商城分类展示控件
		pullMallData = (PullToRefreshView) findViewById(R.id.pull_mall_datas); // 实现可拉动的控件
		pullMallData.setOnFooterRefreshListener(this);
		pullMallData.setOnHeaderRefreshListener(this);
	}

	/**
	 * 获取商城广告数据
	 */
	public void getBannerData() {
		// handleMessage dismisses this dialog for any message, including the -1 sent on failure.
		showProgressDialog(context.getString(R.string.loading));
		String bannerURL = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_MARKET_BANNER;
		DataAccess.doGet(bannerURL, null, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				BannerList bannerList = gson.fromJson(responseinfo.result, BannerList.class);
				handler.sendMessage(handler.obtainMessage(BANNER, bannerList));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// -1 matches no case in handleMessage, so after a failed banner request no page
				// request is made.
				handler.sendEmptyMessage(-1);
			}

		});
	}

	/**
	 * 获取每一页的数据
	 */
	private void getMallData() {
		// With currentPage 2 and pageRecord 10 the query ends in ?page=2&pageRecord=10.
		String MallDataURL = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_HOT_COMMODITY + "?page=" + currentPage
				+ "&pageRecord=" + pageRecord;
		DataAccess.doGet(MallDataURL, null, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				MallDataList mdList = gson.fromJson(responseinfo.result, MallDataList.class);
				handler.sendMessage(handler.obtainMessage(MALL_DATA, mdList));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// The failed page is asked for again on the next pull.
				currentPage--;
				handler.sendEmptyMessage(-1);
			}

		});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the check. With maxPageNumber 3 and currentPage 2 a pull
		// requests page 3; from page 3 it becomes 4 and only the toast shows.
		currentPage++;
		if (currentPage > maxPageNumber) {
			showToast(context.getString(R.string.is_last_page));
			// No request is sent on this path, so the footer is reset here instead of in
			// handleMessage.
			pullMallData.onFooterRefreshComplete();
		} else {
			getMallData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// No data is reloaded; the header is only released after 100 ms.
		pullMallData.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullMallData.onHeaderRefreshComplete();
			}
		}, 100);
	}

	/**
	 * Handler处理消息
	 */
	private Handler handler = new Handler() {// 处理消息的对象
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// Reset for every message, since page replies and failures both arrive here.
			pullMallData.onFooterRefreshComplete();// 上拉加载，复位
			switch (msg.what) {
			case BANNER:
				BannerList bannerList = (BannerList) msg.obj;
				// The banner is filled only when status is 0, but the first page is requested
				// either way.
				if (bannerList != null && bannerList.getStatus() == 0) {
					mViewPage.setInfo(bannerList.getData());// 商城广告滚动条控件设值
					mViewPage.setFocusable(true);
					mViewPage.setFocusableInTouchMode(true);
					mViewPage.requestFocus();
				}
				getMallData();
				break;
			case MALL_DATA:
				MallDataList mdList = (MallDataList) msg.obj;
				// Only a non-empty page is appended and may update maxPageNumber; an empty page
				// still refreshes the title and the adapter below.
				if (mdList != null && mdList.getData().size() > 0) {

					mallData.addAll(mdList.getData());

					Bean bean = mdList.getBean();
					if (bean != null) {
						maxPageNumber = bean.getMaxPageNumber();
					}
				}
				if (mdList != null) {
					mallGridView.setTitle(mdList.getTitle());
				}
				mallGridView.setAdapter(adapter);
				// 向adapter里面的数据集合赋值
				adapter.setList(mallData);
				adapter.notifyDataSetChanged();
				// The position is set after setAdapter, which would reset it.
				if (mdList != null && mdList.getData().size() > 0) {
					// Page 1 scrolls to the top. For later pages, if the grid counts 20 items
					// after page 2 added 10, the selection is 20 - 10 - 1 = 9.
					if (currentPage == 1) {
						mallGridView.getGridView().setSelection(0);
					} else {
						// 定位到上一页最后一条数据的位置
						mallGridView.getGridView().setSelection(
								mallGridView.getGridView().getAdapter().getCount() - mdList.getData().size() - 1);
					}
				}
				break;
			default:
				break;
			}
		};
	};

}
