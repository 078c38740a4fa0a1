/*
 * Lists products a distributor can promote and opens a share dialog for a chosen one. onResume
 * requests the user's products through DataAccess.doGet, and the parsed response goes to the
 * handler with its status as the message code. Status 0 builds a fresh adapter from the mode read
 * from the intent and a listener. When an item is tapped, that listener turns it into a Share and
 * passes it to SelectPicPopupWindow.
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
import com.calrenor.health.treatment.center.widget.SelectPicPopupWindow;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Share;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.adapter.DistributeMallAdapter;
import com.calrenor.health.treatment.distribute.entity.DistributeMall;
import com.calrenor.health.treatment.distribute.entity.DistributeMyMall;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 代理商中心-代理商品
 */
public class MyDistributeMallActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.lv_md_mall)
	private ListView lvMall;
	
	/**
	 * Read from the "type" extra in init and handed to every adapter built. The launcher must
	 * supply extras; getInt gives 0 when the key is missing.
	 */
	private int type = 0;
	private DistributeMallAdapter adapter;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				DistributeMyMall dmm = (DistributeMyMall) msg.obj;
				// A new adapter is built for each accepted response, so the rows are replaced, not
				// appended.
				adapter = new DistributeMallAdapter(context,new ShareOnClickListener(),type);
				adapter.setList(dmm.getData());
				lvMall.setAdapter(adapter);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distribute_mall);
		ViewUtils.inject(this);
		
		init();
	}

	private void init() {
		type = getIntent().getExtras().getInt("type");
		tvTitle.setText("代理商品");
		
		ibtnBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		getDistributionMallInfo();
		
	}
	/**
	 * 获取代理商品
	 */
	private void getDistributionMallInfo() {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MY_DISTRIBUTION_MALL + "?userId=" + Consts.user.getUser().getUserId();
		LogUtils.e(url);
		DataAccess.doGet(url, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				DistributeMyMall dmm = gson.fromJson(responseinfo.result, DistributeMyMall.class);
				// A null parse posts nothing and the list stays as it was.
				if(dmm!=null){
					handler.sendMessage(handler.obtainMessage(dmm.getStatus(), dmm));	
				}
			}
		});
		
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
	
	private class ShareOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The adapter must tag each share view with its DistributeMall; the cast fails for any
			// other tag.
			DistributeMall dm = (DistributeMall) v.getTag();

			Share share = new Share();
			share.setImgPath(dm.getImage());
			share.setContent(dm.getShareTitle());
			share.setStaticHtmlUrl(dm.getShareStaticHtml());

			Bundle bundle = new Bundle();
			// The SHARE select type tells the popup which mode to open in. The Share travels in
			// the same bundle under its class name.
			bundle.putInt("type", Consts.SelectType.SHARE.getValue());
			bundle.putSerializable(Share.class.getName(), share);

			Utils.setIntent(MyDistributeMallActivity.this, SelectPicPopupWindow.class, bundle);
		}
	}
	
	
	
}
