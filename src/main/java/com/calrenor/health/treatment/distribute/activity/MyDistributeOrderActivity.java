/*
 * Shows a distributor's order totals and a paged order list, loaded by two chained requests.
 * onResume fetches the balance through HttpRunnable, and the handler displays it. The handler then
 * requests the current order page through DataAccess.doGet, whose result comes back to the same
 * handler. Message codes are the lengths of the two entity class names, which differ, so one
 * handler tells the replies apart. Footer pulls page forward up to maxPageNumber; header pulls
 * only clear the indicator.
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
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.distribute.adapter.DistributeMyOrderAdapter;
import com.calrenor.health.treatment.distribute.entity.DistributOrder;
import com.calrenor.health.treatment.distribute.entity.DistributionMyDistribut;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 代理商订单
 */
public class MyDistributeOrderActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener  {
	@ViewInject(R.id.pay_md_pull)
	private PullToRefreshView mPullToRefreshView;
	//返回
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	//标题
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	
	@ViewInject(R.id.tv_md_total_order_price)
	private TextView tvTOrderPrice;
	@ViewInject(R.id.tv_md_amount_order_price)
	private TextView tvAOrderPrice;
	@ViewInject(R.id.lv_md_order)
	private ListView lvOrder;
	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;
	/**
	 * 代理订单Adapter
	 */
	private DistributeMyOrderAdapter adapter ;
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
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for both replies, so a pending footer spinner also stops when the balance reply
			// arrives.
			mPullToRefreshView.onFooterRefreshComplete();
			if (msg.what == DistributionMyDistribut.class.getName().length()) {
				DistributionMyDistribut dm = (DistributionMyDistribut) msg.obj;
				if(dm != null){
					// getData is not checked here; this relies on getMyDistribut posting only when
					// data is present.
					tvTOrderPrice.setText("￥" + Utils.getPrice(dm.getData().getAmount()));
					tvAOrderPrice.setText("￥" + Utils.getPrice(dm.getData().getUseAmount()));
				}
				// The order request starts only after a balance reply, so if no balance message is
				// posted, no order page is requested on that resume.
				getMyDistributOrder();
			}else if(msg.what == DistributOrder.class.getName().length()){
				DistributOrder dbo = (DistributOrder) msg.obj;
				// A null or empty page shows the no-data text and hides the pull view.
				if(dbo!=null&&dbo.getData().size()>0){
					tv_nodata.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					if(dbo.getBean() != null){
						Bean bean = dbo.getBean();
						if (bean != null) {
							// Until a page with a Bean arrives, maxPageNumber is 0. A footer pull
							// then moves page 1 to 2, fails the check, and returns to 1 with the
							// last-page toast.
							maxPageNumber = bean.getMaxPageNumber();
						}

					}
					lvOrder.setAdapter(adapter);
					if(currentPage == 1){
						lvOrder.setSelection(0);
					}else{
						// Runs before setList, so getCount reflects the rows held before this
						// page.
						lvOrder.setSelection(lvOrder.getAdapter().getCount() - dbo.getData().size() - 1);
					}
					adapter.setList(dbo.getData());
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
		setContentView(R.layout.activity_md_order);
		ViewUtils.inject(this);
		
		init();
	}
	private void init() {

		tvTitle.setText("代理订单");
		
		ibtnBack.setOnClickListener(this);
		
		adapter = new DistributeMyOrderAdapter(this);
		
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
	}
	/**
	 * 获取余额数据
	 */
	private void getMyDistribut() {
		// When not logged in, a toast is shown and the login screen is opened.
		if (!isLogin()) {
			showToast(getResources().getString(R.string.is_login));
			Utils.setIntent(context, HomeLoginActivity.class, null);
		}
		String url = URLApi.VISIT_SERVE_URL
				+ URLApi.VISIT_GET_MY_DISTRIBUT+"?userId="+Consts.user.getUser().getUserId();
		setSubmit(new HttpRunnable(url) {
			@Override
			public void run() {
				String json = getJson(url);
				DistributionMyDistribut dm = gson.fromJson(json, DistributionMyDistribut.class);
				// Posts only when both the response and its data parsed, which the unchecked
				// getData in the handler depends on.
				if(dm!=null&&dm.getData()!=null){
					handler.sendMessage(handler.obtainMessage(DistributionMyDistribut.class.getName().length(), dm));;
				}
			}
		});
	}
	/**
	 * 获取订单数据
	 */
	private void getMyDistributOrder() {
		String url = URLApi.VISIT_SERVE_URL
				+ URLApi.VISIT_GET_MY_DISTRIBUT_ORDER+"?userId="+Consts.user.getUser().getUserId()+"&page="+currentPage+"&pageRecord="+pageRecord;
		DataAccess.doGet(url, new RequestCallUtils(){

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				// The result is posted even when null; the handler then shows the no-data text.
				DistributOrder dbo = gson.fromJson(responseinfo.result, DistributOrder.class);
				handler.sendMessage(handler.obtainMessage(DistributOrder.class.getName().length(), dbo));
			}
			
		});
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the check. At page 2 of 2 the counter returns to 2, and only
		// the last-page toast shows.
		currentPage++;
		if(currentPage>maxPageNumber){
			currentPage--;
			showToast(context.getString(R.string.is_last_page));
			mPullToRefreshView.onFooterRefreshComplete();
		}else{
			getMyDistributOrder();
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
		// Each resume restarts the chain from the balance, which then reloads the current order
		// page.
		getMyDistribut();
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
