/*
 * Displays distributor usage instructions as HTML fetched from the server. Each onResume starts a
 * background request, and a parsed response is posted to the handler with its status as the
 * message code. Only status 0 is rendered into the web view; other statuses are ignored.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.Instructions;
import com.calrenor.health.treatment.mall.widget.MallWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 代理商使用说明
 */
public class MyDistributeInstructionsActivity extends BaseActivity {
	
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.wv_my_di_web)
	private MallWebView wvMyDiWeb;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A style block forcing images to the display width converted to dip, less 50, is
				// put before the description so wide pictures fit the view.
				String s = "<head><style>img{width:" + (Utils.px2dip(context, Consts.MAX_WIDTH) - 50) + " !important;" + "}</style></head>";
				Instructions ins = (Instructions) msg.obj;
				String description = ins.getDescription();
				// The content is loaded as UTF-8 HTML with no base URL and no history URL.
				wvMyDiWeb.loadDataWithBaseURL(null, s + description, "text/html", "UTF-8", null);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distribute_instructions);
		ViewUtils.inject(this);
		
		init();
	}

	private void init() {
		tvTitle.setText("使用说明");

		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void getData() {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_TBL_DISTRIBUT_DESC;

		setSubmit(new HttpRunnable(url) {
			@Override
			public void run() {

				String json = getJson(url);
				Instructions ins = gson.fromJson(json, Instructions.class);
				// A null parse posts nothing, so the web view keeps whatever it showed before.
				if (ins != null) {
					handler.sendMessage(handler.obtainMessage(ins.getStatus(), ins));
				}
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

}
