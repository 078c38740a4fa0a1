/*
 * Shows the user's saved withdrawal bank card, or an add prompt when there is none, and reloads it
 * from the server on every resume. Replies from the fetch and delete requests reach one handler. A
 * fetch posts its status as the message code, while a delete posts the length of the
 * VISIT_REMOVE_BANK_CARD path. The shown card's reply is stored as llBank's tag so the delete icon
 * can find the card id. The top-right label toggles an edit mode that reveals the delete icon.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.BankCardInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能:银行卡信息
 */
public class MyDistributeBankCodeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ibtn_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.tv_manage)
	private TextView tvMsg;
	@ViewInject(R.id.tv_bank_name)
	private TextView tvBName;
	@ViewInject(R.id.tv_bank_mantissa)
	private TextView tvBMantissa;
	@ViewInject(R.id.img_bankcode_del)
	private ImageView imgBankDel;
	@ViewInject(R.id.tv_md_replace_bank)
	private TextView tvRBank;
	@ViewInject(R.id.img_bank_icon)
	private ImageView imgBankIcon;
	@ViewInject(R.id.ll_md_add_bank)
	private LinearLayout llbtnAddBank;
	@ViewInject(R.id.ll_md_add)
	private LinearLayout llAdd;
	@ViewInject(R.id.ll_md_bank)
	private LinearLayout llBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_md_bankcode);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		tvTitle.setText("我的银行卡");
		tvMsg.setText("编辑");
		
		llbtnAddBank.setOnClickListener(this);
		imgBankDel.setOnClickListener(this);
		ibtnBack.setOnClickListener(this);
		tvRBank.setOnClickListener(this);
		tvMsg.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBankCradInfo();
	}
	
	private void getBankCradInfo() {
		// Requests the logged-in user's card. It is called from onResume and again after a
		// successful delete.
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MY_BANK_CARD + "?userId=" + Consts.user.getUser().getUserId();
		setSubmit(new HttpRunnable(url) {
			@Override
			public void run() {
				String json = getJson(this.url);
				BankCardInfo bci = gson.fromJson(json, BankCardInfo.class);
				if (bci != null) {
					// A reply that parses to null posts nothing, leaving both layouts as they
					// were.
					handler.sendMessage(handler.obtainMessage(bci.getStatus(), bci));
				}
			}
		});
	}
	

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0 ) {
				BankCardInfo bci = (BankCardInfo) msg.obj;
				
				// A data id of 0 is taken as no saved card, so the add prompt shows instead of the
				// card.
				if(bci.getData().getId() == 0){
					llAdd.setVisibility(View.VISIBLE);
					llBank.setVisibility(View.GONE);
				}else{
					llAdd.setVisibility(View.GONE);
					llBank.setVisibility(View.VISIBLE);
					tvBMantissa.setText("尾号"+bci.getData().getCardNumber());
					tvBName.setText(bci.getData().getBankName());
					Utils.setBankImg(imgBankIcon, bci.getData().getBankName());
					// Resets the label on every reload, so a freshly shown card starts outside
					// edit mode.
					tvMsg.setText("编辑");
					// The delete click reads this tag to get the card id.
					llBank.setTag(bci);
				}
			}else if(msg.what == URLApi.VISIT_REMOVE_BANK_CARD.length()){
				HttpMessage hmsg = (HttpMessage) msg.obj;
				// Only status 0 counts as deleted. The card is then fetched again, and the add
				// prompt shows if the server now returns id 0.
				if(hmsg.getStatus() == 0){
					showToast("删除成功！");
					tvMsg.setText("编辑");
					getBankCradInfo();
				}
			}
		}
	};

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.img_bankcode_del:
			// Until a card has been shown the tag is null, and the tap does nothing.
			BankCardInfo bci = (BankCardInfo) llBank.getTag();
			if(bci != null && bci.getData() != null){
				deleteBankCardInfo(bci);
			}
			break;
			
		case R.id.ll_md_add_bank:
		// Adding and replacing share one path: both open the add screen with the same title.
		case R.id.tv_md_replace_bank:
			addBankCodeInfo();
			break;
			
		case R.id.tv_manage:
			setTvManageInfo();
			break;
			
		default:
			break;
		}
	}
	
	//跳转到添加银汉卡界面
	private void addBankCodeInfo(){
		Bundle ab = new Bundle();
		ab.putString("activityTitle", "添加提现银行卡");
		Utils.setIntent(this, MyDistributeAddBankCodeActivity.class , ab);
	}
	
	//删除银汉卡信息
		private void deleteBankCardInfo(BankCardInfo bci){
			// The card id comes from the reply saved in llBank's tag. It is sent with userId in
			// the query string.
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_REMOVE_BANK_CARD + "?userId=" + Consts.user.getUser().getUserId()+"&id="+bci.getData().getId();
			setSubmit(new HttpRunnable(url) {
				@Override
				public void run() {
					String json = getJson(this.url);
					// The reply is parsed as BankCardInfo and held as an HttpMessage, which the
					// assignment shows is a supertype. Only its status is read afterwards.
					HttpMessage hmsg = gson.fromJson(json, BankCardInfo.class);
					if (hmsg != null) {
						handler.sendMessage(handler.obtainMessage(URLApi.VISIT_REMOVE_BANK_CARD.length(), hmsg));
					}
				}
			});
		}
	
	//切换编辑/完成状态并显示或隐藏删除按钮
	private void setTvManageInfo(){
		String str = tvMsg.getText().toString().trim();
		// The label text itself is the edit-mode state. "编辑" enters edit mode, "完成" leaves it, and
		// any other text changes nothing.
		if(str.equals("编辑")){
			tvMsg.setText("完成");
			imgBankDel.setVisibility(View.VISIBLE);
			return;
		}else if(str.equals("完成")){
			tvMsg.setText("编辑");
			imgBankDel.setVisibility(View.GONE);
		}
		
	}
}
