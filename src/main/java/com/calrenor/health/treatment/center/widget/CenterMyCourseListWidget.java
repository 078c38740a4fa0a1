/*
 * Builds a three-tab course list: all courses, courses whose studyStatus is "1", and courses whose
 * studyStatus is "0". On construction it fetches the user's courses once on a background
 * HttpRunnable. The result comes back through a Handler and is split into three lists that share
 * one adapter. A tab click swaps the adapter's list, shows the empty-tip frame when that list is
 * empty, and slides the bottom indicator line to the tab's slot.
 */
package com.calrenor.health.treatment.center.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.adapter.CenterMyCourseListAdapter;
import com.calrenor.health.treatment.center.entity.MyCourseItem;
import com.calrenor.health.treatment.center.entity.MyCourseList;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的所有课程页面
 * 
 * 
 */
public class CenterMyCourseListWidget extends MyLinearLayout implements View.OnClickListener {

	@ViewInject(R.id.iv_bottom_line)
	private ImageView ivBottomLine;

	@ViewInject(R.id.tbtn_pay_order_list_all)
	TextView btnAllOrder;

	@ViewInject(R.id.tbtn_pay_order_list_disbursements)
	TextView tbtnDisbursements;

	@ViewInject(R.id.tbtn_pay_order_list_unliquidated)
	TextView tbtnUnliquidated;

	@ViewInject(R.id.lv_pay_order_list)
	private ListView lvOrder;

	@ViewInject(R.id.fl_tishi)
	private FrameLayout flTishi;

	private CenterMyCourseListAdapter adapter;

	private List<TextView> tvList = new ArrayList<TextView>();
	private int offset = 0;
	/** 分页当前页 */
	private int currentPage = 1;
	/** 每页加载条数 */
	private int pageRecord = 10;
	/** 总页数 */
	private int totalPage;
	private int position;

	private TextView checkText = null;

	/** 页面数据集合 */
	private ArrayList<MyCourseItem> allList;

	private ArrayList<MyCourseItem> unliquidated;

	private ArrayList<MyCourseItem> disbursements;

	public CenterMyCourseListWidget(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates, injects, and loads data; the Context-only constructor leaves
	 * every injected view null.
	 */
	public CenterMyCourseListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.center_my_course_list_widget, this);
		// Injection must follow inflate so that the ids resolve among the inflated children, and
		// init must follow injection because it uses those views.
		ViewUtils.inject(this);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		tvList.add(btnAllOrder);
		tvList.add(tbtnDisbursements);
		tvList.add(tbtnUnliquidated);
		btnAllOrder.setOnClickListener(this);
		tbtnDisbursements.setOnClickListener(this);
		tbtnUnliquidated.setOnClickListener(this);
		// checkText tracks the highlighted tab so the next click can grey it out; it starts on the
		// "all" tab.
		checkText = btnAllOrder;
		btnAllOrder.setTextColor(getResources().getColor(R.color.font_green));
		allList = new ArrayList<MyCourseItem>();

		unliquidated = new ArrayList<MyCourseItem>();

		disbursements = new ArrayList<MyCourseItem>();
		// 设置布局属性
		ViewGroup.LayoutParams params = btnAllOrder.getLayoutParams();
		// The three tabs share one LayoutParams object, so each gets a third of Consts.MAX_WIDTH.
		params.width = Consts.MAX_WIDTH / 3;
		btnAllOrder.setLayoutParams(params);
		tbtnDisbursements.setLayoutParams(params);
		tbtnUnliquidated.setLayoutParams(params);

		adapter = new CenterMyCourseListAdapter(context);
		getMeasureText();
		InitWidth();
		loadData();

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	// 设置底部指示线宽高
	private void getMeasureText() {
		ViewGroup.LayoutParams params = ivBottomLine.getLayoutParams();
		params.width = Consts.MAX_WIDTH / 3;
		params.height = 5;
		ivBottomLine.setLayoutParams(params);
	}

	private void InitWidth() {
		// For example, a MAX_WIDTH of 1000 gives slots of 333 px, so the indicator x positions are
		// 0, 333 and 666.
		position = (int) (Consts.MAX_WIDTH / 3.0);// 移动距离
	}

	// 设置文本颜色
	private void setTestStyle(int i) {
		for (int j = 0; j < tvList.size(); j++) {
			if (j == i) {
				tvList.get(j).setTextColor(Color.BLACK);
				tvList.get(j).setBackgroundColor(Color.alpha(R.color.grid)); // 设置背景色
			} else {
				tvList.get(j).setTextColor(Color.BLACK);
				tvList.get(j).setBackgroundColor(Color.WHITE);
			}
		}
	}

	private Handler smHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setTestStyle(msg.what);
		};
	};

	// 加载数据
	private void loadData() {
		showProgressDialog(context.getString(R.string.loading));
		BaseActivity.setSubmit(new MyCourseListRunnable(new Handler() {

			public void handleMessage(Message msg) {
				// The dialog is dismissed for every reply, including what 1 on a null body, which
				// needs no other handling.
				dismissProgressDialog();
				if (msg.what == 0) {
					MyCourseList myCourseList = (MyCourseList) msg.obj;
					if (myCourseList != null) {
						// 有数据时就把暂无数据布局隐藏
						isXianshi(myCourseList.getData());
						// isXianshi runs first, so a null list still shows the empty tip before
						// returning.
						if (myCourseList.getData() == null) {
							return;
						}

						// Items with a status other than "0" or "1" go only into allList. The
						// lists are never cleared; this relies on loadData running only once, from
						// init.
						for (MyCourseItem m : myCourseList.getData()) {
							if ("0".equals(m.getStudyStatus())) {
								unliquidated.add(m);
							} else if ("1".equals(m.getStudyStatus())) {
								disbursements.add(m);
							}
							allList.add(m);
						}
						adapter.setList(allList);
						lvOrder.setAdapter(adapter);
						// The position is set after setAdapter, which would reset it.
						if (currentPage == 1) {
							lvOrder.setSelection(0);
						} else {
							// For example, with 30 rows after appending 10, the selection is 30 -
							// 10 - 1 = 19, the last previously loaded row.
							lvOrder.setSelection(lvOrder.getAdapter().getCount() - myCourseList.getData().size() -1);
						}
					}
				}
			}
		}));

	}

	// 有数据时就把暂无数据布局隐藏,否则显示
	private void isXianshi(ArrayList<MyCourseItem> li) {
		if (li != null && li.size() > 0) {
			flTishi.setVisibility(View.GONE);
		} else {
			flTishi.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int i = 0;
		Animation animation = null;
		// Only the three tabs register this listener in init, so one case always sets animation.
		switch (v.getId()) {
		case R.id.tbtn_pay_order_list_all:// 全部
			i = position * 0;
			// The indicator animates from the last tab's x (offset) to this one. For example,
			// going from the first tab to the third with position 333 runs 0 → 666.
			animation = new TranslateAnimation(offset, i, 0, 0);
			isXianshi(allList);
			adapter.setList(allList);
			((TextView) v).setTextColor(getResources().getColor(R.color.font_green));
			break;
		case R.id.tbtn_pay_order_list_disbursements:
			i = position * 1;
			animation = new TranslateAnimation(offset, i, 0, 0);
			isXianshi(disbursements);
			adapter.setList(disbursements);
			((TextView) v).setTextColor(getResources().getColor(R.color.font_green));
			break;
		case R.id.tbtn_pay_order_list_unliquidated:
			i = position * 2;
			animation = new TranslateAnimation(offset, i, 0, 0);
			isXianshi(unliquidated);
			adapter.setList(unliquidated);
			((TextView) v).setTextColor(getResources().getColor(R.color.font_green));
			break;
		}
		adapter.notifyDataSetChanged();
		if (checkText != v) {
			checkText.setTextColor(getResources().getColor(R.color.font_gray));
			checkText = (TextView) v;
		}
		if (offset != i) {
			offset = i;
		}
		// FillAfter keeps the line at its end x, which offset now records as the start of the next
		// animation.
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
	}

	/** 我的课程列表请求 */
	private class MyCourseListRunnable extends HttpRunnable {

		private Handler handler;

		public MyCourseListRunnable(Handler handler) {
			this.handler = handler;

		}

		@Override
		public void run() {
			// The request is a GET keyed only by userId.
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MY_COURSE_URL + "?userId=" + Consts.user.getUser().getUserId();
			String json = getJson(url);
			// A message with what 0 is posted only for a non-null body. Otherwise an empty
			// message with what 1 is posted.
			if (json != null) {
				MyCourseList mcli=gson.fromJson(json, MyCourseList.class);
				handler.sendMessage(handler.obtainMessage(0, mcli));
			} else {
				handler.sendEmptyMessage(1);
			}
		}

	}

}
