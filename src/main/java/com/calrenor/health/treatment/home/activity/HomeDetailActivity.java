/*
 * Shows the detail page for one disease or acupoint, chosen by the id, type and mode passed in the
 * launching Intent. onCreate binds the views, sizes the tab underline and then builds
 * HomeDetailDataParse, whose constructor sends the GET request at once. The parsed Disease comes
 * back through a Handler, which fills the header image, the favourite and VIP state and the
 * therapy tabs, and starts the share-link request. Therapy tabs choose which list of four section
 * views is current (vlist), and the four middle tabs choose which of those views fills the info
 * container, with an animated underline tracking the selected section.
 */
package com.calrenor.health.treatment.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.widget.SelectPicPopupWindow;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.api.impl.AdultDiseaseFunctions;
import com.calrenor.health.treatment.common.api.impl.AdultPositionFunctions;
import com.calrenor.health.treatment.common.api.impl.ChildrenDiseaseFunctions;
import com.calrenor.health.treatment.common.api.impl.ChildrenPositionFunctions;
import com.calrenor.health.treatment.common.api.impl.KeepLeftFunctions;
import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Method;
import com.calrenor.health.treatment.common.entity.Share;
import com.calrenor.health.treatment.common.http.VideoShareRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.ShouerzuLinearLayout;
import com.calrenor.health.treatment.home.util.MyFavAddOnClickListener;
import com.calrenor.health.treatment.home.widget.HomeDetailStudyCommon;
import com.calrenor.health.treatment.home.widget.HomeDetailStudyLocation;
import com.calrenor.health.treatment.home.widget.HomeDetailStudyOperation;
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton img_home_backs_detail;
	private String disID;
	/**
	 * The disease image is sized in init to the full screen width and that width divided by 1.85.
	 */
	private ImageView img_home_detail_disease,img_course_shear,img_course_fav;		//详情图片
	private ImageView img_home_detail_play;		//详情图片播放按钮
	private ImageView ivBottomLine;// 标题的下划线Id
	private LinearLayout ll_home_detail_btn;
	private TextView tv_home_detail_title,tv_home_detail_content;  //疾病标题   内容
	private TextView tv_home_detail_tool,te_home_detail_location,tv_home_detail_operational,tv_home_detail_common;  //修养   定位   调理   常见
	private TextView tv_anmo,tv_aizuo,tv_baguan,tv_guasha,tv_shouerzu; //按摩 艾灸 拔罐 刮痧 手耳足
	private TextView tv_vip_msg2;
	private LinearLayout ll_home_detail_info;
	/**
	 * When true, the page shows one set of four section views built from the Disease itself and no
	 * therapy tabs. When false, it shows one set per therapy method.
	 */
	private boolean is_acupoint;  //经络穴位参数
	/**
	 * Current x translation of the underline in pixels, used as the start point of the next
	 * TranslateAnimation.
	 */
	private int offset = 0;
	/**
	 * Quarter of the screen width, the distance between neighbouring section tabs' underline
	 * positions.
	 */
	private int position; // InitWidth()所得出宽度值
	/**
	 * Overwritten in onCreate from the Intent, -1 when the extra is absent. Only values above 0
	 * trigger setSkillTab.
	 */
	private int mCurType = 1;
	private ArrayList<Method> metList = new ArrayList<Method>();
	/**
	 * Section views currently in use, indexed 0 to 3 in the same order as the four middle tabs.
	 */
	private ArrayList<View> vlist = new ArrayList<View>();
	/**
	 * One section view list per visible therapy tab, in tab order, so index i matches tvList index
	 * i and getMethod() index i.
	 */
	private ArrayList<ArrayList<View>> mvlist = new ArrayList<ArrayList<View>>();
	/**
	 * Up to five therapy tabs, filled in a fixed order in init. Only as many as there are methods
	 * are made visible.
	 */
	private ArrayList<TextView> tvList= new ArrayList<TextView>();
	/**
	 * Video URI for the play button, replaced whenever the selected therapy changes.
	 */
	private String paths;  //视频
	private Disease diaease;
	private int type;
	private String key;
	private ScrollView scroll;
	private LinearLayout llVip;//会员banner
	 private TextView tv_vip;
	/**
	 * Filled by the share-link response and handed to the share popup when the share button is
	 * tapped.
	 */
	Share share=new Share();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_detail);
		// The extras must be read before init, because init passes disID and type to the favourite
		// listener.
		disID = getIntent().getStringExtra("extra_disease");  //id
		is_acupoint = getIntent().getBooleanExtra("is_acupoint", false);
		type = getIntent().getIntExtra("type", -1);
		key = getIntent().getStringExtra("key");
		mCurType = getIntent().getIntExtra("extra_cure_type", -1);
		init();
		getMeasureText();
		InitWidth();
		showProgressDialog(getString(R.string.loading));
		// The constructor starts the network request itself, so nothing after this line may rely
		// on diaease being loaded.
		new HomeDetailDataParse(this);
	}

	/**
	 *  布局和监听事件
	 */
	private void init() {
		img_home_backs_detail = (ImageButton) findViewById(R.id.ibtn_detail_back);
		img_home_detail_disease = (ImageView) findViewById(R.id.img_home_detail_disease);
		img_course_shear = (ImageView) findViewById(R.id.img_course_shear);
		img_course_fav = (ImageView) findViewById(R.id.img_course_fav);
		tv_vip_msg2 = (TextView) findViewById(R.id.tv_vip_msg2);
		scroll = (ScrollView) findViewById(R.id.scrollView1);
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// For example, a MAX_WIDTH of 1080 gives an image height of (int)(1080 / 1.85) = 583.
		ViewGroup.LayoutParams params = img_home_detail_disease.getLayoutParams();
		params.width = Consts.MAX_WIDTH;
		params.height = (int) (Consts.MAX_WIDTH / 1.85d);
		img_home_detail_disease.setLayoutParams(params);
		img_home_detail_play = (ImageView) findViewById(R.id.img_home_detail_play);
		tv_home_detail_title = (TextView) findViewById(R.id.tv_home_detail_title);
		tv_home_detail_content = (TextView) findViewById(R.id.tv_home_detail_content);
		tv_home_detail_tool = (TextView) findViewById(R.id.tv_home_detail_tool);
		te_home_detail_location = (TextView) findViewById(R.id.te_home_detail_location);
		tv_home_detail_operational = (TextView) findViewById(R.id.tv_home_detail_operational);
		tv_home_detail_common = (TextView) findViewById(R.id.tv_home_detail_common);
		tv_vip = (TextView)findViewById(R.id.tv_vip);
		tv_anmo = (TextView) findViewById(R.id.tv_anmo);
		tv_aizuo = (TextView) findViewById(R.id.tv_aizuo);
		tv_baguan = (TextView) findViewById(R.id.tv_baguan);
		tv_guasha = (TextView) findViewById(R.id.tv_guasha);
		tv_shouerzu = (TextView) findViewById(R.id.tv_shouerzu);
		llVip = (LinearLayout) findViewById(R.id.ll_vip_banner);
		llVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setIntent(context, MemberDetailsActivity.class, null);
			}
		});
		tvList.add(tv_anmo);
		tvList.add(tv_aizuo);
		tvList.add(tv_baguan);
		tvList.add(tv_guasha);
		tvList.add(tv_shouerzu);
		ll_home_detail_btn = (LinearLayout) findViewById(R.id.ll_home_detail_btn);
		ll_home_detail_info = (LinearLayout) findViewById(R.id.ll_home_detail_info);

		img_home_backs_detail.setOnClickListener(this);
		img_home_detail_disease.setOnClickListener(this);
		img_home_detail_play.setOnClickListener(this);
		// The listener captures disID and type as they are at this point, which is why onCreate
		// sets both first.
		img_course_fav.setOnClickListener(new MyFavAddOnClickListener(disID,HomeDetailActivity.this,gson,type+"",img_course_fav));
		// Each of the four section tabs gets its own listener instance, but all of them share the
		// offset and position fields.
		tv_home_detail_tool.setOnClickListener(new DetailOnclicklistener());
		te_home_detail_location.setOnClickListener(new DetailOnclicklistener());
		tv_home_detail_operational.setOnClickListener(new DetailOnclicklistener());
		tv_home_detail_common.setOnClickListener(new DetailOnclicklistener());
	}
	/**  
	 *  下划线初始化位置
	 */
	private void InitWidth() {
		// Same value as the underline width. For example, 1080 gives 270, so the section offsets
		// are 0, 270, 540 and 810.
		position = (int) (Consts.MAX_WIDTH / 4.0);
	}

	private void getMeasureText() {
		ViewGroup.LayoutParams params = ivBottomLine.getLayoutParams();
		params.width = Consts.MAX_WIDTH / 4;
		// Fixed height of 5 pixels for the underline bar.
		params.height = 5;
		ivBottomLine.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;
		case R.id.img_home_detail_play:
			// The play button does nothing until the detail response has set diaease.
			if (diaease == null) {
				break;
			}
			// Playback is allowed when the item is free (vipFlag "0") or the server marks it
			// viewable (viewFlag "Y"). Otherwise the user is sent to the membership page.
			if("0".equals(diaease.getVipFlag()) || "Y".equals(diaease.getViewFlag())){
				Intent intent=new Intent(this, BaiduVideoViewPlayingActivity.class);
				intent.putExtra("content", diaease.getName()); // 标题
				intent.putExtra("imagePath", diaease.getMethod()[0].getCureFilename());// 分享图标
				intent.putExtra("ShareType", Consts.ShareType.HOME.getValue()); // 分享

				// disID must be numeric here, because Integer.parseInt throws
				// NumberFormatException on any other string.
				intent.putExtra("objectId", Integer.parseInt(disID));
				intent.putExtra("type", type);
				intent.setData(Uri.parse(paths));
				startActivity(intent);
			}else{
				Utils.setIntent(context, MemberDetailsActivity.class, null);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 添加疾病标题,内容,连接具体详情获取数据添加按钮
	 * 
	 * @param cureType
	 */
	private void setNameAndButton(String cureType) {
		// This only runs after a successful response. The loading dialog is dismissed at the end
		// of this method, not when the response arrives.
		if (diaease != null) {
			if (!is_acupoint) {
				final Method[] mMap = diaease.getMethod();
				// The first method supplies the initial video, description and title, matching tab
				// 0, which is highlighted below.
				paths = mMap[0].getCureVideo();  //视频地址
				tv_home_detail_content.setText(mMap[0].getCureDescribe());
				tv_home_detail_title.setText(diaease.getName() + "·"
						+ mMap[0].getCureName());  //拼字

				// Tabs beyond the method count keep their layout visibility and get no listener.
				// For example, with three methods, tabs 0 to 2 are shown and wired.
				for (int i = 0; i < tvList.size(); i++) {

					if (i < mMap.length) {   //可能有的疾病的穴位没有按摩 艾灸 拔罐 这些东西  有的再加
						tvList.get(i).setVisibility(View.VISIBLE);
						metList.add(mMap[i]);
						// A tab keeps its layout text when the method name is empty, and
						// setSkillTab matches tabs by this text.
						if (!Utils.checkStringIsNull(mMap[i].getCureName())) {
							tvList.get(i).setText(mMap[i].getCureName());
						}

						mvlist
						.add(addViews(mMap[i].getCure_id(), Integer.parseInt(mMap[i]
								.getCureType())));
						tvList.get(i).setOnClickListener(new MyOnclickListener(i));
					}
				}
				tvList.get(0).setBackgroundResource(R.drawable.home_green_item_text_bj);
				// vlist must be set before setDetailInfoContent, which reads element 0 of it.
				vlist = mvlist.get(0);
				setDetailInfoContent(0);



			} else {
				tv_home_detail_content.setText(diaease.getPointLocation());
				tv_home_detail_title.setText(diaease.getName());
				paths=diaease.getCureVideo();
				// In acupoint mode, one set of four views is built from the whole Disease, and no
				// therapy tabs are made visible.
				vlist = addView();
				setDetailInfoContent(0);
			}
			dismissProgressDialog();
		}
	}
	/**
	 * @description 设置推拿技巧
	 * @param curSelectedTab
	 */
	private void  setSkillTab(int curSelectedTab){
		// Slides the underline back from its current offset to 0, because switching therapy always
		// returns to the first section.
		Animation animation = new TranslateAnimation(
				offset, 0, 0, 0);
		offset = 0;
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		String tabName = "";
		// mCurType 1 to 6 maps to a therapy name. The chosen tab is the one whose text equals that
		// name. If no tab matches, tab 0 is chosen.
		switch (curSelectedTab) {
		case 1 :
			tabName = "按摩疗法";
			break;
		case 2 :
			tabName = "刮痧疗法";
			break;
		case 3 :
			tabName = "拔罐疗法";
			break;
		case 4 :
			tabName = "艾灸疗法";
			break;
		case 5 :
			tabName = "针刺疗法";
			break;
		case 6 :
			tabName = "手耳足疗法";
			break;
		}
		// Reused as the found tab index. It stays -1 when no text matches, and the check below
		// then falls back to tab 0.
		curSelectedTab = -1;
		for(int i=0;i<tvList.size();i++){
			if(tabName.equals(tvList.get(i).getText().toString())){
				curSelectedTab = i;
				tvList.get(i).setBackgroundResource(R.drawable.home_green_item_text_bj);
			}else{
				tvList.get(i).setBackgroundResource(R.drawable.home_yj_text_bj);
			}
		}
		if(curSelectedTab >= tvList.size() || curSelectedTab <0){
			curSelectedTab = 0;
			tvList.get(0).setBackgroundResource(R.drawable.home_green_item_text_bj);
		}
		tv_home_detail_content.setText(diaease.getMethod()[curSelectedTab].getCureDescribe());
		tv_home_detail_title.setText(diaease.getName() + "·"
				+ diaease.getMethod()[curSelectedTab].getCureName());
		paths=diaease.getMethod()[curSelectedTab].getCureVideo();
		// Because tab i, method i and mvlist entry i were built together in setNameAndButton, the
		// same index selects all three.
		vlist = mvlist.get(curSelectedTab);
		setImageDetailInfo(curSelectedTab);

		setDetailInfoContent(0);
	}
	/**
	 * 
	 * @Description 详情布局切换
	 * @param index
	 */
	private void setDetailInfoContent(int index) {
		// Only one section view is attached at a time, so the old one is removed first.
		ll_home_detail_info.removeAllViews();
		if (vlist.get(index) != null) {
			ll_home_detail_info.addView(vlist.get(index));
		}
	}

	private ArrayList<View> addView() {
		// Builds the four section views for acupoint mode from the whole Disease, in the order
		// HTML info, location, operation, common.
		ArrayList<View> views = new ArrayList<View>();
		ShouerzuLinearLayout sView=new ShouerzuLinearLayout(this);
		sView.setHtmlInfo(type+"");
		HomeDetailStudyLocation pointViews = new HomeDetailStudyLocation(this);
		pointViews.dataInfo(this, diaease,type);
		HomeDetailStudyOperation operationalViews = new HomeDetailStudyOperation(this);
		operationalViews.dataInfo(diaease, this,type);
		HomeDetailStudyCommon commonViews = new HomeDetailStudyCommon(this);
		commonViews.dataInfo(type, this, diaease, mImageLoad);
		views.add(sView);
		views.add(pointViews);
		views.add(operationalViews);
		views.add(commonViews);
		return views;
	}

	/*
	 * 整理数据，生成四个View添加到ArrayList中，每个vlist中对应的View显示不同的内容
	 */
	private ArrayList<View> addViews(String cureId, int CureType) {
		ArrayList<View> views = new ArrayList<View>();
		ShouerzuLinearLayout sView=new ShouerzuLinearLayout(this);
		sView.setHtmlInfo(CureType);
		HomeDetailStudyLocation pointViews = new HomeDetailStudyLocation(this);
		pointViews.dataInfo(this, cureId,type);
		HomeDetailStudyOperation operationalViews = new HomeDetailStudyOperation(
				this);
		// The operation view gets the disease's point location and acupoint image along with the
		// cure id.
		operationalViews.dataInfo(this, cureId, new String[]{
				diaease.getPointLocation(),diaease.getAcupointImage()},type);
		HomeDetailStudyCommon commonViews = new HomeDetailStudyCommon(this);
		commonViews.dataInfo(this, diaease, mImageLoad);

		views.add(sView);
		views.add(pointViews);
		views.add(operationalViews);
		views.add(commonViews);
		return views;
	}

	/*
	 * 显示图片
	 */
	private void setImageDetailInfo(int index) {
		// Queues an asynchronous load of the method's image into the header image view.
		mImageLoad.addTask(diaease.getMethod()[index].getCureFilename(),
				img_home_detail_disease);
	}
	/**
	 * 
	 * @Description 获取分享页面地址并设置分享按钮
	 * @param mVideoSource
	 */
	public void setShareHtml(String mVideoSource,final String imagePath){
		BaseActivity.setSubmit(new VideoShareRunnable(new Handler() {
			public void handleMessage(Message msg) {
				try {
					if (msg.what == 0) {
						share.setImgPath( imagePath);
						// msg.obj is expected to be a JSON string with a staticHtmlUrl key. A
						// JSONException is only printed, and the share button then keeps whatever
						// listener it had.
						JSONObject json = new JSONObject((String) msg.obj);
						final String htmlUrl = json.getString("staticHtmlUrl");

						share.setStaticHtmlUrl(htmlUrl);
						share.setContent(diaease.getName());

						img_course_shear.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle=new Bundle();
								bundle.putInt("type",Consts.SelectType.SHARE.getValue());
								bundle.putSerializable(Share.class.getName(), share);
								Utils.setIntent(getApplicationContext(), SelectPicPopupWindow.class,bundle);

							}
						});
					}		
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},mVideoSource,imagePath));
	}
	
/**
 * Builds the detail URL from type and disID, sends it, and turns the response into a Disease for
 * the handler below.
 */
private class HomeDetailDataParse extends DataParse {
		/**
		 * @Description 初始化时加载的数据封装
		 */
		public HomeDetailDataParse(Context context) {
			super(context);
			// Runs inside the constructor, so the request starts as soon as onCreate builds this
			// object.
			getHomeGridData();
		}

		public void getHomeGridData() {
			String url = null;
			// 根据type确定调用哪个接口
			switch (type) {
			case 1: // 成人疾病,，相关详情
				url = URLApi.VISIT_SERVE_URL
				+ "HealthTreatment/api/disease/tblAdultDisease!getAdultDisease.do?phonetype="+i_phoneType+"&is_traditional="+i_localLanguage
				+"&id="+disID;
				break;
			case 2: // 小儿疾病
				url = URLApi.VISIT_SERVE_URL
				+ "HealthTreatment/api/disease/tblChildrenDisease!getChildrenDisease.do?phonetype="+i_phoneType+"&is_traditional="+i_localLanguage
				+"&id="+disID;
				break;
			case 3: // 成人穴位详情
				url = URLApi.VISIT_SERVE_URL
				+ "HealthTreatment/api/point/tblAdultPoint!getAdultPoint.do?phonetype="+i_phoneType+"&is_traditional="
				+i_localLanguage+ "&id="
				+disID;
				break;
			case 4: // 小儿穴位详情
				url = URLApi.VISIT_SERVE_URL
				+ "HealthTreatment/api/point/tblChildrenPoint!getChildrenPoint.do?phonetype="+i_phoneType+"&is_traditional="+i_localLanguage
				+"&id="+disID;
				break;
			case 5: // 养生穴位详情
				url = URLApi.VISIT_SERVE_URL
				+ "HealthTreatment/api/care/tblkeepLife!getkeepFitLife.do?phonetype="+i_phoneType+"&is_traditional="+i_localLanguage
				+"&id="+disID;
				break;
			case 6: // 手耳足详情
				url = URLApi.VISIT_SERVE_URL
				+ "HealthTreatment/api/point/reflectingRegion!getReflectingRegion.do?phonetype="+i_phoneType+"&is_traditional="+i_localLanguage
				+"&id="+disID;
				break;
			}
			// Logged-in users get their userId appended, which lets the server report collection
			// and view flags for that user.
			if (isLogin()) {
				url += "&userId=" + Consts.user.getUser().getUserId();
			}
			DataAccess.doGet(url, null, new HomeGridDataCallBack(
					new Handler() {
						public void handleMessage(android.os.Message msg) {
							switch (msg.what) {
							case 0: // 成功
								if (msg.obj != null) {
									// Everything below depends on diaease, so it is assigned
									// first.
									diaease = (Disease) msg.obj;
									if(!is_acupoint){
										setImageDetailInfo(0);
									}else{
										mImageLoad.addTask(diaease.getCommonsenseFilename(),
												img_home_detail_disease);
									}
									// The favourite icon is only updated for exactly "N" or "Y".
									// Any other value leaves the layout's default icon.
									if(diaease.getCollectionFlag().equals("N")){
										img_course_fav.setImageResource(R.drawable.tag_bar_collect);
									}else if (diaease.getCollectionFlag().equals("Y")){
										img_course_fav.setImageResource(R.drawable.tag_bar_collect_check);
									}
									if("0".equals(diaease.getVipFlag())){
										tv_vip.setText("免费");
										tv_vip.setBackgroundColor(getResources().getColor(R.color.orange));
									}else{
										tv_vip.setText("VIP");
										tv_vip.setBackgroundColor(getResources().getColor(R.color.font_green));
									}

									// The VIP banner appears when the user is not logged in, or is
									// logged in but has viewFlag "N".
									if(BaseActivity.isLogin()){
										if("N".equals(diaease.getViewFlag())){
											//没有权利查看vip
											showVipBanner();
										}else{
											llVip.setVisibility(View.GONE);
										}
									}else{
										showVipBanner();
									}


								// setNameAndButton sets paths, and setShareHtml then reads it, so
								// these two calls must stay in this order.
								setNameAndButton(diaease.getMethod()[0]
										.getCureType());
								setShareHtml(paths, diaease.getMethod()[0].getCureFilename());
								// Here mCurType comes from the Intent, and -1 skips the
								// preselection.
								if (mCurType >0) {
									setSkillTab(mCurType);
								}
								}
								break;
							}
							//触发本ScrollView的移动事件，让本ScrollView回到顶部
							scroll.scrollTo(0, 0);
						};
					}));
		}

		/**
		 * The second banner line is replaced only when Consts.XUE_YI_ZHAO_DESC is not empty.
		 * Otherwise the layout's text stays.
		 */
		private void showVipBanner() {
			llVip.setVisibility(View.VISIBLE);
			if(!Utils.checkStringIsNull(Consts.XUE_YI_ZHAO_DESC)){
				tv_vip_msg2.setText(Consts.XUE_YI_ZHAO_DESC);
			}
		}

		/**
		 * 进行 请求疾病 网络数据  回调接口的 具体实现 get方式请求
		 */
		private class HomeGridDataCallBack extends RequestCallBack<String> {
			private Handler handler;

			public HomeGridDataCallBack(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure is logged, the loading dialog closes and the handler gets no message.
				LogUtils.e("错误信息--->" + error.getExceptionCode() + ":"
						+ msg);
				HomeDetailActivity.this.dismissProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					Disease dis = null;
					// Each type uses its own parser. A type outside 1 to 6 leaves dis null, which
					// the handler ignores apart from scrolling to the top.
					switch (type) {
					case 1:
						dis = AdultDiseaseFunctions.getDiseasees(json);
						break;
					case 2:
						dis = ChildrenDiseaseFunctions.getDiseaseDetail(json);
						break;
					case 3:
						dis = AdultPositionFunctions
						.getAdultPositionDetail(json);
						break;
					case 4:
						dis = ChildrenPositionFunctions
						.getChildrenPositionDetails(json);
						break;
					case 5:
						dis = KeepLeftFunctions
						.getKeepLeftDetail(json);
						break;
					case 6:
						dis = AdultDiseaseFunctions
						.getDisease(json);
						break;
					}
					// Message code 0 is the only code the handler above acts on.
					handler.sendMessage(handler.obtainMessage(0, dis));
				} catch (JSONException e) {
					e.printStackTrace();
					HomeDetailActivity.this.dismissProgressDialog();
				}
			}
		}
	}
	

	/**
	 *  上边按摩 艾灸。、。。。。的监听
	 */
	class MyOnclickListener implements View.OnClickListener {

		/**
		 * Set once from the tab's position in tvList, so it indexes getMethod() and mvlist
		 * consistently.
		 */
		private int index = 0;

		public MyOnclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Like setSkillTab, a therapy switch returns the underline to section 0 and shows
			// section 0, keeping the two in step.
			Animation animation = new TranslateAnimation(offset, 0, 0, 0);
			offset = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);

			for(int i=0;i<tvList.size();i++){
				// The tapped tab is found by comparing view ids rather than by index.
				if(v.getId() == tvList.get(i).getId()){
					//按钮背景
					tvList.get(i).setBackgroundResource(R.drawable.home_green_item_text_bj);
				}else{
					tvList.get(i).setBackgroundResource(R.drawable.home_yj_text_bj);
				}
			}
			tv_home_detail_content.setText(diaease.getMethod()[index].getCureDescribe());  //详情内容
			tv_home_detail_title.setText(diaease.getName() + "·"+ diaease.getMethod()[index].getCureName());
			paths=diaease.getMethod()[index].getCureVideo();  //视频地址
			vlist = mvlist.get(index);     //可能有几个  ArrayList<ArrayList<View>>  数组数组
			setImageDetailInfo(index);     //图片
			setDetailInfoContent(0);    //当前的技能方式
		}

	}
	/**
	 * 
	 * @description   中间按钮切换
	 */
	class DetailOnclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int num = 0;
			Animation animation = null;
			switch (v.getId()) {
			case R.id.tv_home_detail_tool:  //修养
				// The target x is the section index times position. For example, with position
				// 270, the location tab moves the underline to 270.
				num = 0 * position;
				// With setFillAfter, the bar stays drawn at num after the animation ends. offset
				// records that point as the start of the next animation.
				animation = new TranslateAnimation(offset, num, 0, 0);  //动画处理  从offset 第一步到第二步
				setDetailInfoContent(0);
				break;
			case R.id.te_home_detail_location:  //定位
				num = 1 * position;
				animation = new TranslateAnimation(offset, num, 0, 0);
				setDetailInfoContent(1);
				break;
			case R.id.tv_home_detail_operational:  //调理
				num = 2 * position;
				animation = new TranslateAnimation(offset, num, 0, 0);
				setDetailInfoContent(2);
				break;
			case R.id.tv_home_detail_common:  //常见
				num = 3 * position;
				animation = new TranslateAnimation(offset, num, 0, 0);
				setDetailInfoContent(3);
				break;
			}

			// Saves the new underline position so the next tab change animates from here.
			if (offset != num) {
				offset = num;
			}
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

	}
}
