/*
 * Shows a user's orders in four tabs. Each tab is tied to a fixed status/type filter and its own
 * cached list, and pull-to-refresh pages through the server's order list. Switching tabs through
 * onClick or initView sets status and type, resets the page to 1, slides the underline with a
 * translate animation, and calls isXianshi. isXianshi reuses a non-empty cache or else calls
 * loadData. loadData submits an OrderListRunnable that builds the GET URL, parses the reply with
 * Gson and posts it back. The reply handler then appends the page to the matching cache and
 * refreshes the adapter. adapterHandler reacts to actions from the adapter's rows by restarting
 * PayMyOrderListViewActivity and finishing the host activity.
 */
package com.calrenor.health.treatment.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.http.HttpUtils;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.calrenor.health.treatment.pay.activity.PayMyOrderListViewActivity;
import com.calrenor.health.treatment.pay.adapter.PayOrderListAdapter;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.entity.OrderList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class PayOrderListWidget extends MyLinearLayout implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	@ViewInject(R.id.pay_order_pull_to_regresh)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.lv_pay_order_list)
	private ListView lvOrder;
	@ViewInject(R.id.fl_tishi)
	private TextView flTishi;
	@ViewInject(R.id.tbtn_pay_order_list_all)
	TextView tbtnAll;
	@ViewInject(R.id.tbtn_pay_order_list_disbursements)
	TextView tbtnDisbursements;
	@ViewInject(R.id.tbtn_pay_order_list_unliquidated)
	TextView tbtnUnliquidated;
	@ViewInject(R.id.tbtn_pay_order_list_logisitc)
	TextView tbtnLogisitc;
	@ViewInject(R.id.iv_bottom_line)
	private ImageView ivBottomLine;
	/**
	 * The order (all, unliquidated, disbursements, logistics) is the tab index used by initView,
	 * setTestStyle and the underline position.
	 */
	private List<TextView> tvList;

	/**
	 * offset is the x position, in pixels, where the underline animation last ended.
	 */
	private int offset = 0;
	/**
	 * Set by InitWidth to the width of one tab slot, not a list position.
	 */
	private int position = 0;

	/**
	 * currentPage is 1-based, and pageRecord is the page size sent to the server. maxPageNumber
	 * comes from the response Bean.
	 */
	private int currentPage = 1;
	private int pageRecord = 10;
	private int maxPageNumber;

	/**
	 * Per-tab caches that grow as pages are appended. They are emptied only by clear().
	 */
	private ArrayList<Order> allList;
	private ArrayList<Order> disbursements;
	private ArrayList<Order> unliquidated;
	private ArrayList<Order> logisitcdated;

	/**
	 * Usually points at one of the caches, so clear() calling datali.clear() empties that cache
	 * too.
	 */
	public ArrayList<Order> datali = null;

	private PayOrderListAdapter adapter;

	private String status = null;
	private String type = null;

	private TextView checkText = null;

	/**
	 * msg.what is used directly as a tvList index.
	 */
	private Handler smHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setTestStyle(msg.what);
		}
	};

	/**
	 * Unlike the one-argument constructor, this one neither inflates the layout nor injects views,
	 * so the injected fields stay null when the widget is built this way.
	 */
	public PayOrderListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public PayOrderListWidget(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pay_order_list_widget, this);
		// Must follow inflate, because the injection looks up the ids inside this view's tree.
		ViewUtils.inject(this);
		tbtnAll.setTextColor(getResources().getColor(R.color.font_green));
		tvList = new ArrayList<TextView>();
		tbtnAll.setOnClickListener(this);
		tbtnDisbursements.setOnClickListener(this);
		tbtnUnliquidated.setOnClickListener(this);
		tbtnLogisitc.setOnClickListener(this);
		tvList.add(tbtnAll);
		tvList.add(tbtnUnliquidated);
		tvList.add(tbtnDisbursements);
		tvList.add(tbtnLogisitc);
		// A single LayoutParams object, with width a quarter of MAX_WIDTH, is shared by all four
		// tabs.
		ViewGroup.LayoutParams params = tbtnAll.getLayoutParams();
		params.width = Consts.MAX_WIDTH / 4;
		tbtnAll.setLayoutParams(params);
		tbtnDisbursements.setLayoutParams(params);
		tbtnUnliquidated.setLayoutParams(params);
		tbtnLogisitc.setLayoutParams(params);
		checkText = tbtnAll;

		datali = new ArrayList<Order>();
		allList = new ArrayList<Order>();
		disbursements = new ArrayList<Order>();
		unliquidated = new ArrayList<Order>();
		logisitcdated = new ArrayList<Order>();
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// adapterHandler is already set here, because field initializers run right after super()
		// and before the rest of the constructor body.
		adapter = new PayOrderListAdapter(context, adapterHandler);
		getMeasureText();
		InitWidth();
	}

	private void getMeasureText() {
		ViewGroup.LayoutParams params = ivBottomLine.getLayoutParams();
		params.width = Consts.MAX_WIDTH / 4;
		params.height = 5;
		ivBottomLine.setLayoutParams(params);
	}

	private void InitWidth() {
		// Truncated to whole pixels; for example, a MAX_WIDTH of 1081 gives 1081 / 4.0 = 270.25,
		// so position is 270.
		position = (int) (Consts.MAX_WIDTH / 4.0);
	}

	/**
	 * Every tab gets black text. Only the background separates the tab at index id from the
	 * others, which are set to white.
	 */
	private void setTestStyle(int id) {
		for (int i = 0; i < tvList.size(); i++) {
			if (i == id) {
				tvList.get(i).setTextColor(Color.BLACK);
				tvList.get(i).setBackgroundColor(Color.alpha(R.color.grid));
			} else {
				tvList.get(i).setTextColor(Color.BLACK);
				tvList.get(i).setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * The status and type snapshots let the reply handler tell whether the user switched tabs
	 * while the request was in flight. The handler runs on the thread that called loadData.
	 */
	private synchronized void loadData() {
		final String reqStatus = status;
		final String reqType = type;
		BaseActivity.setSubmit(new OrderListRunnable(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mPullToRefreshView.onFooterRefreshComplete();
				dismissProgressDialog();
				// msg.what is the server status; any value but 0 only stops the footer and
				// progress indicators, and a page that failed on the network (-1) is asked for
				// again on the next pull.
				boolean sameTab = TextUtils.equals(reqStatus, status) && TextUtils.equals(reqType, type);
				if (msg.what == -1 && sameTab) {
					currentPage--;
				}
				if (msg.what == 0 && sameTab) {
					OrderList oli = (OrderList) msg.obj;
					if (oli != null) {
						if (oli.getData() != null && oli.getData().size() > 0) {
							flTishi.setVisibility(View.GONE);
							Bean bean = oli.getBean();
							if (bean != null) {
								maxPageNumber = bean.getMaxPageNumber();
							}
							lvOrder.setAdapter(adapter);
							if (currentPage == 1) {
								lvOrder.setSelection(0);
							} else
								lvOrder.setSelection(lvOrder.getAdapter().getCount() - oli.getData().size() - 1);
							// The target cache is chosen from status and type, which still match
							// the ones the page was requested with; a page for a tab that is no
							// longer shown is dropped above.
							if (status == null && type == null) {
								allList.addAll(oli.getData());
								datali = allList;
							} else if (status.equals("0") && type.equals("")) {
								unliquidated.addAll(oli.getData());
								datali = unliquidated;
							} else if (status.equals("1") && type.equals("2")) {
								disbursements.addAll(oli.getData());
								datali = disbursements;
							} else if (status.equals("7") && type.equals("2")) {
								logisitcdated.addAll(oli.getData());
								datali = logisitcdated;
							}
							adapter.setList(datali);
							adapter.notifyDataSetChanged();
						} else {
							flTishi.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}));
	}

	/**
	 * Leaves currentPage and maxPageNumber as they were.
	 */
	public void clear() {
		datali.clear();
		allList.clear();
		disbursements.clear();
		unliquidated.clear();
		logisitcdated.clear();
	}

	/**
	 * A non-empty list is shown without a request. An empty list replaces datali and loads page
	 * currentPage. A null list keeps the old datali but still loads.
	 */
	public void isXianshi(ArrayList<Order> li) {
		if (li != null && li.size() > 0) {
			datali = li;
			flTishi.setVisibility(View.GONE);
		} else {
			if (li != null) datali = li;
			loadData();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the check, and rolled back only when the request fails on the
		// network. maxPageNumber stays 0 until a response with a Bean arrives.
		currentPage++;
		if (currentPage > maxPageNumber) {
			showToast(context.getString(R.string.is_last_page));
			mPullToRefreshView.onFooterRefreshComplete();
		} else
			loadData();
	}

	/**
	 * Does not reload anything; it only closes the header indicator after 100 ms.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 100);
	}

	/**
	 * Its field initializers copy the page, status and type when loadData constructs it, so later
	 * tab switches do not change this request.
	 */
	private class OrderListRunnable implements Runnable {
		private Handler handler;
		private final int reqPage = currentPage;
		private final String reqStatus = status;
		private final String reqType = type;

		public OrderListRunnable(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Uses the page, status and type captured when the task was created. A
			// type of "" is sent as an empty "&type=".
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_USER_ORDER_LIST_URL + "?userId=" + Consts.user.getUser().getUserId() + "&page=" + reqPage
					+ "&pageRecord=" + pageRecord;
			if (reqStatus != null) {
				url += "&status=" + reqStatus;
			}
			if (reqType != null) {
				url += "&type=" + reqType;
			}
			try {
				String json = HttpUtils.doGet(url);
				// A null body or an IO failure sends a non-zero code, so only the handler's
				// completion steps run.
				if (json != null) {
					OrderList oli = gson.fromJson(json, OrderList.class);
					handler.sendMessage(handler.obtainMessage(oli.getStatus(), oli));
				} else {
					handler.sendEmptyMessage(-1);
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * id must be 0 to 3, matching the tvList order. Any other value leaves status and type
	 * unchanged, and tvList.get then throws IndexOutOfBoundsException.
	 */
	public void initView(int id) {
		adapter = new PayOrderListAdapter(getContext(), adapterHandler);
		Animation animation = null;
		// For example, with position 270 and id 2, num is 540, so the underline slides from the
		// previous offset to 540.
		int num = position * id;
		adapter.setList(datali);
		lvOrder.setAdapter(adapter);
		currentPage = 1;
		switch (id) {
		case 0:
			status = null;
			type = null;
			isXianshi(allList);
			break;
		case 1:
			status = "0";
			type = "";
			isXianshi(unliquidated);
			break;
		case 2:
			status = "1";
			type = "2";
			isXianshi(disbursements);
			break;
		case 3:
			status = "7";
			type = "2";
			isXianshi(logisitcdated);
			break;
		}
		animation = new TranslateAnimation(offset, num, 0, 0);
		if (offset != num) {
			// Saved so the next animation starts where this one ends. setFillAfter keeps the line
			// there once the animation finishes.
			offset = num;
		}
		if (null != checkText) {
			checkText.setTextColor(getResources().getColor(R.color.font_gray));
		}
		checkText = tvList.get(id);
		tvList.get(id).setTextColor(getResources().getColor(R.color.font_green));
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
	}

	/**
	 * Does the same tab switch as initView, but chosen by view id. Here adapter.setList(datali)
	 * runs after isXianshi, so a cached tab shows its cached list.
	 */
	@Override
	public void onClick(View v) {
		adapter = new PayOrderListAdapter(getContext(), adapterHandler);
		lvOrder.setAdapter(adapter);
		currentPage = 1;
		Animation animation = null;
		int num = 0;
		switch (v.getId()) {
		case R.id.tbtn_pay_order_list_all:
			num = position * 0;
			status = null;
			type = null;
			isXianshi(allList);
			break;
		case R.id.tbtn_pay_order_list_disbursements:
			status = "1";
			type = "2";
			num = position * 2;
			isXianshi(disbursements);
			break;
		case R.id.tbtn_pay_order_list_unliquidated:
			status = "0";
			type = "";
			num = position * 1;
			isXianshi(unliquidated);
			break;
		case R.id.tbtn_pay_order_list_logisitc:
			status = "7";
			type = "2";
			num = position * 3;
			isXianshi(logisitcdated);
			break;
		}
		((TextView) v).setTextColor(getResources().getColor(R.color.font_green));
		animation = new TranslateAnimation(offset, num, 0, 0);
		adapter.setList(datali);
		adapter.notifyDataSetChanged();
		// checkText is never null here, because the constructor sets it to tbtnAll.
		if (checkText != v) {
			checkText.setTextColor(getResources().getColor(R.color.font_gray));
			checkText = (TextView) v;
		}
		if (offset != num) {
			offset = num;
		}
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
	}

	/**
	 * Codes 16, 17 and 18 show a toast for a cancelled order, a deleted order or a confirmed
	 * delivery, then reopen the order list activity. Every code, including unknown ones, finishes
	 * the host, so context must be an Activity or the cast throws ClassCastException.
	 */
	private Handler adapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				Utils.showToast(context, "取消订单成功！");
				Utils.setIntent(context, PayMyOrderListViewActivity.class, null);
				((Activity) context).finish();
				break;
			case 17:
				Utils.showToast(context, "删除订单成功！");
				Utils.setIntent(context, PayMyOrderListViewActivity.class, null);
				((Activity) context).finish();
				break;
			case 18:
				Utils.showToast(context, "确认收货成功！");
				Utils.setIntent(context, PayMyOrderListViewActivity.class, null);
				((Activity) context).finish();
				break;
			default:
				((Activity) context).finish();
				break;
			}
		}
	};
}
