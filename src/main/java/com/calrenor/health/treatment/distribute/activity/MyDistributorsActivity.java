/*
 * Shows the user's distributors in three tiers, switched by three tab labels with a sliding
 * underline. On each resume the list is fetched with DataAccess.doGet, and the reply's status is
 * posted to the handler. On status 0 the handler stores all three lists and shows the first. A tab
 * click swaps the adapter's list, toggles the empty-data view, recolors the tabs and animates the
 * underline from its last x offset to the tab's x position. getMeasureText must run before any
 * click, because it sets the first highlighted tab that onClick recolors.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.distribute.adapter.DistributeMyUserListAdapter;
import com.calrenor.health.treatment.distribute.entity.Distributors;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MyDistributorsActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	@ViewInject(R.id.tv_dis_one)
	private TextView tvDisOne;
	@ViewInject(R.id.tv_dis_two)
	private TextView tvDisTwo;
	@ViewInject(R.id.tv_dis_three)
	private TextView tvDisThree;
	@ViewInject(R.id.iv_bottom_line)
	private ImageView ivBottomLine;
	@ViewInject(R.id.lv_distributors)
	private ListView lvDistributors;
	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;

	private DistributeMyUserListAdapter adapter;
	/**
	 * One list per tab, filled from the response's arrays 1, 2 and 3; they stay null until the
	 * first status-0 reply arrives.
	 */
	private ArrayList<Distributors.DistributorsUser> dis1List, dis2List, dis3List;// 分销商集合
	/**
	 * Width of one tab in pixels; tab i starts at position * i.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distributors);
		ViewUtils.inject(this);
		init();
		// Sizes the underline to a third of the screen width and 5 px tall, and marks the first
		// tab green as the current one.
		getMeasureText();
		InitWidth();
	}

	private void init() {
		tvTitle.setText("我的分销商");
		adapter = new DistributeMyUserListAdapter(this);
		ibtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvDisOne.setOnClickListener(this);
		tvDisTwo.setOnClickListener(this);
		tvDisThree.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDataInfo();
	}

	private void getDataInfo() {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MY_DISTRIBUTION + "?userId="
				+ Consts.user.getUser().getUserId();
		DataAccess.doGet(url, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				Distributors dis = gson.fromJson(responseinfo.result, Distributors.class);
				if (dis != null) {
					// Only status 0 is handled by the handler; other statuses are posted and then
					// ignored.
					handler.sendMessage(handler.obtainMessage(dis.getStatus(), dis));
				}
			}
		});
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Distributors dis = (Distributors) msg.obj;
				if (dis != null) {
					dis1List = dis.getJsonArray1();
					dis2List = dis.getJsonArray2();
					dis3List = dis.getJsonArray3();
					// Each successful load shows the first tier's list and its empty state.
					checkData(dis1List);
					adapter.setList(dis1List);
					lvDistributors.setAdapter(adapter);
				}
			}
		}
	};

	private void checkData(ArrayList<Distributors.DistributorsUser> list) {
		if (list == null || list.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
			lvDistributors.setVisibility(View.GONE);
		} else {
			tv_nodata.setVisibility(View.GONE);
			lvDistributors.setVisibility(View.VISIBLE);
		}
	}

	private void InitWidth() {
		// For example, a MAX_WIDTH of 1080 gives 360, so the third tab's underline target is 720.
		position = (int) (Consts.MAX_WIDTH / 3.0);
	}

	private void getMeasureText() {
		ViewGroup.LayoutParams params = ivBottomLine.getLayoutParams();
		params.width = Consts.MAX_WIDTH / 3;
		params.height = 5;
		ivBottomLine.setLayoutParams(params);
		tvDisOne.setTextColor(getResources().getColor(R.color.font_green));
		checkText = tvDisOne;
	}

	/**
	 * checkText is the highlighted tab, offset is the underline's current x, and animation is the
	 * translation built by showAnimation and started in onClick.
	 */
	private TextView checkText = null;
	private int offset = 0;
	Animation animation = null;

	@Override
	public void onClick(View v) {
		// Target x for the underline; the tab cases set it through showAnimation.
		int num = 0;
		switch (v.getId()) {
		case R.id.tv_dis_one:
			adapter.setList(dis1List);
			checkData(dis1List);
			num = showAnimation(0, (TextView) v);
			break;
		case R.id.tv_dis_two:
			adapter.setList(dis2List);
			checkData(dis2List);
			num = showAnimation(1, (TextView) v);
			break;
		case R.id.tv_dis_three:
			adapter.setList(dis3List);
			checkData(dis3List);
			num = showAnimation(2, (TextView) v);
			break;
		default:
			break;
		}
		// Only a different tab is grayed; the tapped tab was already turned green inside
		// showAnimation.
		if (checkText != v) {
			checkText.setTextColor(getResources().getColor(R.color.font_gray));
			checkText = (TextView) v;
		}
		// The target becomes the start point for the next slide, so the underline moves from
		// wherever it last stopped.
		if (offset != num) {
			offset = num;
		}
		animation.setFillAfter(true);// 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setDuration(300);// 动画持续时间0.3秒
		ivBottomLine.startAnimation(animation);
		// The adapter's list was replaced above, so the ListView is told to redraw.
		adapter.notifyDataSetChanged();
	}

	private int showAnimation(int index, TextView v) {
		// For example, index 2 with position 360 slides from the current offset to x 720, with y
		// fixed at 0.
		int num = position * index;
		animation = new TranslateAnimation(offset, num, 0, 0);
		v.setTextColor(getResources().getColor(R.color.font_green));
		return num;
	}

}
