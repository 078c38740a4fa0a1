/*
 * Shows the distributor centre. On each resume it submits two requests through setSubmit: one for
 * the user's distribution code and one for the commission totals. Each runnable posts its parsed
 * result to the shared handler, which updates the views. The code reply decides which of the two
 * layouts shows, or opens the code screen instead. It also sets the shared Consts.ThreadTime delay
 * used before the next code request. The commission reply is kept in dm, which the commission and
 * withdraw clicks pass on to other screens.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.DistributCode;
import com.calrenor.health.treatment.distribute.entity.DistributionMyDistribut;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能:我的代理首页
 */
public class MyDistributeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ibtn_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.btn_apply_code)
	private Button btnApplyCode;
	@ViewInject(R.id.tv_md_code)
	private TextView tvCode;
	@ViewInject(R.id.tv_manage)
	private TextView tvManage;
	@ViewInject(R.id.tv_md_c_waitcommission)
	private TextView tvWait;
	@ViewInject(R.id.tv_md_c_usedcommission)
	private TextView tvUsed;
	@ViewInject(R.id.tv_md_c_usingcommission)
	private TextView tvUsing;
	@ViewInject(R.id.tv_md_c_tixian)
	private TextView tvTixian;
	@ViewInject(R.id.ll_is_fenxiao)
	private LinearLayout isFenxiao;
	@ViewInject(R.id.ll_not_fenxiao)
	private LinearLayout notFenxiao;
	@ViewInject(R.id.ll_md_mall)
	private LinearLayout llMall;
	@ViewInject(R.id.ll_md_my)
	private LinearLayout llMy;
	@ViewInject(R.id.ll_md_order)
	private LinearLayout llOrder;
	@ViewInject(R.id.ll_md_commission)
	private LinearLayout llCommission;
	@ViewInject(R.id.ll_md_bankcode)
	private LinearLayout llBankcode;
	
	/**
	 * Last code reply seen by the handler. It is null when the reply held no object.
	 */
	DistributCode dCode;
	/**
	 * Commission totals from the latest getMyDistribut reply that carried data. It is written
	 * inside the submitted runnable and read by the handler and the click handlers, and it stays
	 * null until such a reply arrives.
	 */
	private DistributionMyDistribut.MyDistribut dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distribute);
		// 注入所有控件
		ViewUtils.inject(this);
		init();
	}

	private void init() {

		tvTitle.setText("代理中心");
		tvManage.setText("使用说明");

		tvTixian.setOnClickListener(this);
		tvManage.setOnClickListener(this);

		ibtnBack.setOnClickListener(this);
		llMall.setOnClickListener(this);
		llMy.setOnClickListener(this);
		llOrder.setOnClickListener(this);
		llCommission.setOnClickListener(this);
		llBankcode.setOnClickListener(this);
		btnApplyCode.setOnClickListener(this);
	}
	
	@SuppressWarnings("unchecked")
	private void getDistributCodeInfo() {

		// The user id is taken from Consts.user, so a user must be set there before this runs.
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MY_DISTRIBUT + "?userId=" + Consts.user.getUser().getUserId();
		setSubmit(new HttpRunnable(url) {
			@Override
			public void run() {
				try {
					// Waits Consts.ThreadTime milliseconds first. The handler sets this to 1500
					// when no code comes back and to 0 once the code screen opens, so each setting
					// affects the next request rather than this one.
					Thread.sleep(Consts.ThreadTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String json = getJson(this.url);
				DistributCode dCode = gson.fromJson(json, DistributCode.class);
				// Uses the length of the VISIT_MY_DISTRIBUT path as the message code, which the
				// handler's second branch matches. dCode is sent even when it is null.
				handler.sendMessage(handler.obtainMessage(URLApi.VISIT_MY_DISTRIBUT.length(), dCode));
			}
		});
	}
	

	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked", "deprecation" })
		public void handleMessage(Message msg) {

			// Commission reply, whose code is the length of DistributionMyDistribut's class name
			// as sent by getMyDistribut. The totals are read from dm, not from msg.obj.
			if (msg.what == DistributionMyDistribut.class.getName().length()) {
				if (dm != null) {
					tvWait.setText("￥" + Utils.getPrice(dm.getWaitCommission()));
					tvUsed.setText("￥" + Utils.getPrice(dm.getUsedCommission()));
					tvUsing.setText("可提现金额：￥" + Utils.getPrice(dm.getUsingCommission()));
				}
			} else if (msg.what == URLApi.VISIT_MY_DISTRIBUT.length()) {
				dCode = (DistributCode) msg.obj;
				// A null reply keeps the old flag.
				if (dCode != null) {
					Consts.CodeFlag = dCode.getFatherCodeFlag();
				}
				
				// A code counts as present only when the reply exists and its code string passes
				// Utils.checkStringIsNull. Otherwise the notFenxiao layout shows and the next
				// fetch waits 1500 ms.
				if(dCode != null && !Utils.checkStringIsNull(dCode.getCode())){
					// On "Y" (this reply's flag) the code screen opens and the delay drops to 0.
					if ("Y".equals(Consts.CodeFlag)) {
						Bundle b = new Bundle();
						b.putString("code",dCode.getCode());
						Utils.setIntent(context,MyDistributeCodeActivity.class, b);
						Consts.ThreadTime = 0;
					} else {
						// Any flag other than "Y", including null, shows the code inline in the
						// isFenxiao layout.
						isFenxiao.setVisibility(View.VISIBLE);
						notFenxiao.setVisibility(View.GONE);
						tvCode.setText(dCode.getCode());
					}
				}else{
					Consts.ThreadTime = 1500;
					isFenxiao.setVisibility(View.GONE);
					notFenxiao.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the apply button and the mall item open MyDistributeMallActivity. The "type" extra
		// is 1 here and 0 for the mall item.
		case R.id.btn_apply_code:
			Bundle b = new Bundle();
			b.putInt("type", 1);
			Utils.setIntent(this, MyDistributeMallActivity.class, b);
			break;

		case R.id.ibtn_back:
			finish();
			break;

		case R.id.ll_md_bankcode:
			Utils.setIntent(this, MyDistributeBankCodeActivity.class , null);
			break;

		case R.id.ll_md_commission:
			Bundle bc = new Bundle();
			// dm is passed as is, so it is still null here if no commission reply with data has
			// arrived.
			bc.putSerializable(DistributionMyDistribut.class.getName(), dm);
			Utils.setIntent(this, MyDistributeCommissionActivity.class , bc);
			break;

		case R.id.ll_md_mall:
			Bundle ba = new Bundle();
			ba.putInt("type", 0);
			Utils.setIntent(this, MyDistributeMallActivity.class , ba);
			break;

		case R.id.ll_md_my:
			Utils.setIntent(this, MyDistributorsActivity.class , null);
			break;

		case R.id.ll_md_order:
			Utils.setIntent(this, MyDistributeOrderActivity.class , null);
			break;

		case R.id.tv_manage:
			Utils.setIntent(this, MyDistributeInstructionsActivity.class , null);
			break;

		case R.id.tv_md_c_tixian:
			// With dm null the click does nothing. With a withdrawable amount of 0, only a toast
			// shows and the withdraw screen is not opened.
			if(dm != null && dm.getUsingCommission() == 0){
				showToast("暂无可提现佣金！");
				return;
			}
			if (dm != null) {
				Bundle bt = new Bundle();
				bt.putSerializable(DistributionMyDistribut.class.getName(), dm);
				Utils.setIntent(this, MyDistributeWithdrawCashActivity.class, bt);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so coming back from any child screen refreshes the
		// code state and the totals.
		getDistributCodeInfo();
		getMyDistribut();
	}

	private void getMyDistribut() {
		if (!isLogin()) {
			showToast(getResources().getString(R.string.is_login));
			Utils.setIntent(context, HomeLoginActivity.class, null);
		}

		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_MY_DISTRIBUT + "?userId=" + Consts.user.getUser().getUserId();
		setSubmit(new HttpRunnable(url) {

			@Override
			public void run() {
				String json = getJson(this.url);
				DistributionMyDistribut dmd = gson.fromJson(json, DistributionMyDistribut.class);
				
				// Only a reply with a data object replaces dm and wakes the handler. Otherwise dm
				// and the shown totals keep their earlier values.
				if(dmd != null && dmd.getData() != null){
					dm = dmd.getData();
					handler.sendEmptyMessage(DistributionMyDistribut.class.getName().length());
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding both layouts means neither shows again until the next code reply picks one.
		isFenxiao.setVisibility(View.GONE);
		notFenxiao.setVisibility(View.GONE);
	}
}
