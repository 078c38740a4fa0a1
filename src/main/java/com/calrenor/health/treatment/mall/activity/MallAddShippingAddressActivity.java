/*
 * Collects a consignee's name, phone, province/city/district and street address, checks them, and
 * posts them to the add-consignee endpoint. The area text can only be filled through
 * MallSelectPicPopupWindow, whose confirm listener copies getCityString into tv_qian_address. On
 * save, onClick builds the request parameters and calls addConsignee, whose callbacks route the
 * server status through handler. Status 0 sets result code 18 and closes the page; any other
 * status or a network failure only dismisses the progress dialog and leaves the form as it was.
 */
package com.calrenor.health.treatment.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.exception.HttpException;
import com.calrenor.health.treatment.mall.widget.MallSelectPicPopupWindow;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 功能介绍：添加收货地址页面
 */
public class MallAddShippingAddressActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_tiele;
	private TextView tv_manage;
	private ImageButton ibtn_back;
	private EditText et_name;
	private EditText et_phone;
	private LinearLayout lbtn_add_address;
	private TextView tv_qian_address;
	private EditText et_address;
	private CheckBox cb_shezhi;
	/**
	 * Built once in init and reused for every area pick: showMenuWindow displays it, and its own
	 * confirm listener dismisses it.
	 */
	private MallSelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_add_address);
		init();
	}
	
	private void init(){
		tv_tiele = (TextView) findViewById(R.id.tv_tiele);
		tv_manage = (TextView) findViewById(R.id.tv_manage);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		et_name  = (EditText) findViewById(R.id.et_name);
		et_phone  = (EditText) findViewById(R.id.et_phone);
		lbtn_add_address  = (LinearLayout) findViewById(R.id.lbtn_add_address);
		tv_qian_address   = (TextView) findViewById(R.id.tv_qian_address);
		et_address   = (EditText) findViewById(R.id.et_address);
		cb_shezhi   = (CheckBox) findViewById(R.id.cb_shezhi);
		
		tv_tiele.setText("添加收货地址");
		tv_manage.setText("保存");
		
		lbtn_add_address.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
		cb_shezhi.setOnClickListener(this);
		tv_manage.setOnClickListener(this);
		// The listener reads menuWindow, which is already assigned by the time a user can tap
		// inside the popup.
		menuWindow = new MallSelectPicPopupWindow(this, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				tv_qian_address.setText(menuWindow.getCityString());
				menuWindow.dismiss();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:// 返回
			this.finish();
			break;
		case R.id.lbtn_add_address:// 收货人省市区
			showMenuWindow();
			break;
		// Fields are checked in a fixed order and only the first empty one is reported.
		// Whitespace-only input counts as empty because getEditTextValue trims it.
		case R.id.tv_manage://保存
			String name = getEditTextValue(et_name);
			String phone = getEditTextValue(et_phone);
			String address = getEditTextValue(et_address);
			String qaddress = getEditTextValue(tv_qian_address);
			if(name==null||name.length()<=0){
				this.showToast("收货人姓名不能为空！请填写您的真实姓名！");
			}else if(phone==null||phone.length()<=0){
				this.showToast("手机号码不能为空！请填写您的手机号码！");
			}else if(address==null||address.length()<=0){
				this.showToast("详细地址不能为空！请填写您的详细地址！");
			}else if(qaddress==null||qaddress.length()<=0){
				this.showToast("省、市、区不能为空！请选择您的省、市、区！");
				// Only a missing area reopens the picker, since that field is filled by the popup
				// rather than typed.
				this.showMenuWindow();
			}else{
				boolean defaultFlag = cb_shezhi.isChecked();
				RequestParams params = new RequestParams();
				// Appending an empty string turns the numeric user id into text for the form body.
				params.addBodyParameter("userId",(Consts.user.getUser().getUserId()+""));
				params.addBodyParameter("name", name);
				params.addBodyParameter("phone", phone);
				params.addBodyParameter("area", qaddress);
				params.addBodyParameter("address", address);
				// The checkbox becomes "1" or "0", so a ticked box sends defaultFlag=1.
				params.addBodyParameter("defaultFlag",(defaultFlag?"1":"0"));
				// The dialog shown here is dismissed at the start of handleMessage, whatever the
				// outcome.
				this.showProgressDialog(R.string.loading);
				this.addConsignee(params);
			}
			break;
		}
	}
	
	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may dismiss
	 * dialogs and finish the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			HttpMessage obj = (HttpMessage) msg.obj;
			if(msg.what == 0){
				Intent mIntent = new Intent();  
	            // Result code 18 with an empty intent is what a caller that started this page for
	            // a result receives on success.
	            setResult(18, mIntent); 
	            finish();
			}
		};
	};
	
	private void addConsignee(RequestParams params){
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_ADD_CONSIGNEE;
		DataAccess.doPost(url, params, new RequestCallUtils(){
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				HttpMessage msg = gson.fromJson(responseinfo.result, HttpMessage.class);
				// The server status becomes msg.what, so handleMessage treats status 0 as a saved
				// address and any other status as nothing more than closing the dialog.
				handler.sendMessage(handler.obtainMessage(msg.getStatus(), msg));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// -1 never matches the success case, so after a failure the user stays on the
				// filled form and can save again.
				handler.sendEmptyMessage(-1);
			}
		});
	}
	
	/***
     * 功能介绍：展示菜单  
     */
    private void showMenuWindow() {
        // Anchored to the page root at bottom centre with no offset.
        menuWindow.showAtLocation((View) findViewById(R.id.add_shipping_address),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    /**功能介绍：获取编辑域内部内容*/
	private String getEditTextValue(TextView et){
		// Takes a TextView rather than an EditText so the area label can be read the same way as
		// the edit fields.
		return et.getText().toString().trim();
	}
}
