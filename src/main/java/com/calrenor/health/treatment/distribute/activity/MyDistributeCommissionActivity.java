/*
 * Shows a distributor's commission totals and a paged list of withdrawal records. The totals come
 * from a record passed in the launching intent. The list comes from a background request built in
 * getMyWithdrawCashOrder; its parsed result is posted to the handler, which fills the shared
 * adapter on the main thread. onResume fetches the current page, footer pulls advance currentPage
 * up to maxPageNumber, and header pulls only dismiss the indicator.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.distribute.adapter.DistributionWithdrawCashOrderAdapter;
import com.calrenor.health.treatment.distribute.entity.DistributionMyDistribut;
import com.calrenor.health.treatment.distribute.entity.DistributionWithdrawCashOrder;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的代理提现记录
 */
public class MyDistributeCommissionActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.pay_md_c_pull)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_md_c_z_price)
	private TextView tvZPrice;
	@ViewInject(R.id.tv_md_c_tk_price)
	private TextView tvTkPrice;
	@ViewInject(R.id.lv_md_c_view)
	private ListView lvMd;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;
	
	/**
	 * Created once in init and attached to the list again each time a non-empty page arrives.
	 */
	private DistributionWithdrawCashOrderAdapter adapter ;
	/**
	 * 当前的page为1
	 */
	private int currentPage = 1;
	/**
	 * 每次获取的记录数为10
	 */
	private int pageRecord = 10;
	/**
	 * 最大页码数
	 */
	private int maxPageNumber;
	/**
	 * Supplied by the launching intent; init reads the total and returned commission from it.
	 */
	private DistributionMyDistribut.MyDistribut dm;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Called for every message, so a footer pull's spinner stops whether or not rows came
			// back.
			mPullToRefreshView.onFooterRefreshComplete();
			// The length of the request path serves as the message code, matching the code the
			// request posts.
			if (msg.what == URLApi.VISIT_GET_MY_WITHDRAW_CASH_ORDER.length()) {
				DistributionWithdrawCashOrder dwco = (DistributionWithdrawCashOrder) msg.obj;
				// A null result or an empty page shows the no-data text and hides the pull view,
				// even if earlier pages were shown.
				if(dwco!=null&&dwco.getData().size()>0){
					tv_nodata.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					if(dwco.getBean() != null){
						Bean bean = dwco.getBean();
						if (bean != null) {
							// Until a page carrying a Bean arrives, maxPageNumber stays 0. A
							// footer pull then moves page 1 to 2, fails the check, and falls back
							// to 1 with the last-page toast.
							maxPageNumber = bean.getMaxPageNumber();
						}

					}
					lvMd.setAdapter(adapter);
					if(currentPage == 1){
						lvMd.setSelection(0);
					}else{
						// Runs before setList, so getCount still counts the rows held before this
						// page.
						lvMd.setSelection(lvMd.getAdapter().getCount() - dwco.getData().size() - 1);
					}
					adapter.setList(dwco.getData());
					adapter.notifyDataSetChanged();	
				}else{
					tv_nodata.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
				}
				
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_md_commission);
		ViewUtils.inject(this);
		
		init();
	}
	private void init() {
		Bundle bl = getIntent().getExtras();
		// The launcher must put the record under this class-name key; with no extras or no record,
		// the dereferences below throw.
		dm = (DistributionMyDistribut.MyDistribut) bl.getSerializable(
				DistributionMyDistribut.class.getName());
		
		// Amounts go through Utils.getPrice and get the yuan sign as a prefix.
		tvZPrice.setText("￥" + Utils.getPrice(dm.getTotalCommission()));
		tvTkPrice.setText("￥" + Utils.getPrice(dm.getReturnCommission()));
		tvTitle.setText("我的佣金");
		
		ibtnBack.setOnClickListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		adapter = new DistributionWithdrawCashOrderAdapter(this);
	}
	/**
	 * 获取提现数据
	 */
	private void getMyWithdrawCashOrder() {
		if (!isLogin()) {
			showToast(getResources().getString(R.string.is_login));
			Utils.setIntent(context, HomeLoginActivity.class, null);
		}
		// Page number and page size go in the query, so each call fetches only the page
		// currentPage points at.
		String url = URLApi.VISIT_SERVE_URL
				+ URLApi.VISIT_GET_MY_WITHDRAW_CASH_ORDER+"?userId="+Consts.user.getUser().getUserId()+"&page="+currentPage+"&pageRecord="+pageRecord;
		setSubmit(new HttpRunnable(url) {
			@Override
			public void run() {
				// Runs off the main thread inside HttpRunnable. The parsed object, which may be
				// null, goes to the handler, and only the handler touches views.
				String json = getJson(url);
				DistributionWithdrawCashOrder dwco = gson.fromJson(json, DistributionWithdrawCashOrder.class);
				handler.sendMessage(handler.obtainMessage(URLApi.VISIT_GET_MY_WITHDRAW_CASH_ORDER.length(), dwco));;
			}
		});
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the check. At page 3 of 3 the counter becomes 4, is set
		// back to 3, and only the last-page toast shows.
		currentPage++;
		if(currentPage>maxPageNumber){
			currentPage--;
			showToast(context.getString(R.string.is_last_page));
			mPullToRefreshView.onFooterRefreshComplete();
		}else{
			getMyWithdrawCashOrder();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Nothing is reloaded; the header indicator is just cleared after 100 ms.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 100);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the current page is requested again each time.
		getMyWithdrawCashOrder();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			
			this.finish();
			break;
		default:
			break;
		}
	}
	
}
