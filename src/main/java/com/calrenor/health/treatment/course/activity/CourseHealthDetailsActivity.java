/*
 * Shows one course's detail page. The course summary comes from the launching Intent, and the full
 * course is fetched from the server each time the screen resumes; the parsed result sets the
 * prices, buy button, VIP banner, share icon and cover image. Four menu tabs either swap one of
 * three lazily built child views into the bottom container or open the review screen, while a line
 * image slides under the chosen tab. The buy, play and share actions read the fetched course data,
 * and buying posts an order request, then opens payment when it succeeds.
 */
package com.calrenor.health.treatment.course.activity;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.widget.SelectPicPopupWindow;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Share;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.dao.StudyRecordDataParse;
import com.calrenor.health.treatment.course.entity.CourseDetail;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.course.widget.CourseCatalogueView;
import com.calrenor.health.treatment.course.widget.CourseHealthDetailsView;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.home.util.MyFavAddOnClickListener;
import com.calrenor.health.treatment.mall.widget.MallRecommendViewWidget;
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity;
import com.calrenor.health.treatment.pay.activity.PayOrderActivity;
import com.calrenor.health.treatment.pay.dao.NewOrderRunnable;
import com.calrenor.health.treatment.pay.entity.Order;
import com.lidroid.xutils.http.RequestParams;

/**
 * @ClassName: CourseHealthDetailsActivity
 * @Description: 课程-大健康课程详情页面
 */
public class CourseHealthDetailsActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Scroll container; the review tab disables it, and the other tabs and onResume enable it
	 * again.
	 */
	private ScrollView scroll;
	/**
	 * 顶部推荐图片
	 */
	private ImageView imgSrc, img_course_shear;
	
	private ImageView imgback, imgPlay, imgFav;
	private TextView tvPresentPrice, tvOriginalPrice;
	private Button btnBuy;
	/** 动画条 */
	private ImageView ivBottomLine;
	/** 课程详情菜单 */
	private TextView tvDetail, tvCatalog, tvRelevant, tvReview;
	private LinearLayout llBottom;
	private LinearLayout llVip;
	private TextView tv_vip_msg;

	/**
	 * Course summary from the Intent extras; its class id keys the detail request, and its name
	 * and picture fill orders, shares and the cover.
	 */
	private RecommendedMsg rMsg;
	/**
	 * Parsed server response; null until the first load succeeds, then replaced on every
	 * successful reload.
	 */
	private CourseDetail cData;

	/**
	 * Sends the study record when the first chapter is played.
	 */
	StudyRecordDataParse dataParse;
	/** 当前选中的菜单项 */
	private TextView checkText = null;

	/**
	 * Width of one tab slot in pixels, a quarter of Consts.MAX_WIDTH, set by InitWidth; tab k
	 * slides the line to k times this value.
	 */
	private int position;
	/**
	 * Current x of the bottom line, used as the start point of the next slide.
	 */
	private int offset = 0;
	/**
	 * Mirrors the server pay flag and is passed on to the review screen.
	 */
	private boolean isBuyCourse = false;
	/**
	 * Child views for the detail, catalogue and related tabs; each is built on first use and keeps
	 * the cData it was built with.
	 */
	CourseHealthDetailsView chdv = null;
	CourseCatalogueView ccv = null;
	MallRecommendViewWidget mvw = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_details);
		// Throws if the Intent has no extras; this object's class id is needed by every later
		// request.
		rMsg = (RecommendedMsg) getIntent().getExtras().get(
				RecommendedMsg.class.getName());
		dataParse = new StudyRecordDataParse(this);
		init();
		// Must follow init, which looks up ivBottomLine and tvDetail.
		getMeasureText();
		InitWidth();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Slides the line from its last position back to the detail slot and resets offset, so
		// returning from the review screen shows the detail tab again.
		TranslateAnimation animation = new TranslateAnimation(this.offset, 0,
				0, 0);
		offset = 0;
		animation.setFillAfter(true);
		animation.setDuration(300);
		this.checkText.setTextColor(getResources().getColor(R.color.font_gray));
		// The write link turns the review tab green without making it checkText, so it is greyed
		// here explicitly.
		tvReview.setTextColor(getResources().getColor(R.color.font_gray));
		tvDetail.setTextColor(getResources().getColor(R.color.font_green));
		this.checkText = tvDetail;
		scroll.setEnabled(true);
		ivBottomLine.startAnimation(animation);
		// The constructor starts the detail request; its Handler delivers the result on this
		// thread.
		new CourseHealthDetailDataParse(this);
	}

	private void init() {
		this.dismissProgressDialog();
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		tvPresentPrice = (TextView) findViewById(R.id.tv_course_detail_present_price);
		tvOriginalPrice = (TextView) findViewById(R.id.tv_course_detail_original_price);
		btnBuy = (Button) findViewById(R.id.btn_course_detail_buy);
		imgback = (ImageView) findViewById(R.id.img_course_detail_back);
		imgPlay = (ImageView) findViewById(R.id.img_course_detail_play);
		imgSrc = (ImageView) findViewById(R.id.img_course_detail_src);
		imgFav = (ImageView) findViewById(R.id.img_course_fav);
		llBottom = (LinearLayout) findViewById(R.id.ll_course_bottom);
		tv_vip_msg = (TextView) this.findViewById(R.id.tv_vip_msg);
		llVip = (LinearLayout) this.findViewById(R.id.ll_vip_banner);
		// The VIP banner opens the member purchase screen.
		llVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入会员购买界面
				Utils.setIntent(context, MemberDetailsActivity.class,null);
			}
		});

		scroll = (ScrollView) findViewById(R.id.scrollView1);
		
		tvDetail = (TextView) findViewById(R.id.tv_course_delail);
		tvCatalog = (TextView) findViewById(R.id.tv_course_catalog);
		tvRelevant = (TextView) findViewById(R.id.tv_course_relevant);
		tvReview = (TextView) findViewById(R.id.tv_course_review);
		// The write link below shares the review case of MenuOnClick.
		tvDetail.setOnClickListener(new MenuOnClick());
		tvCatalog.setOnClickListener(new MenuOnClick());
		tvRelevant.setOnClickListener(new MenuOnClick());
		tvReview.setOnClickListener(new MenuOnClick());
		findViewById(R.id.tv_course_write).setOnClickListener(new MenuOnClick());
		img_course_shear=(ImageView)findViewById(R.id.img_course_shear);
		Utils.setVideoLayoutParams(imgSrc,1.0, 1.875/1);
		
		img_course_shear.setOnClickListener(this);
		imgback.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
	}

	
	private void InitWidth() {
		// Example: with MAX_WIDTH 1080 this is 270, so the catalogue slot is at 270 and the
		// related slot at 540.
		position = (int) (Consts.MAX_WIDTH / 4.0);
	}

	/**
	 * 设置动画条尺寸并默认选中详情菜单
	 */
	private void getMeasureText() {
		ViewGroup.LayoutParams params = ivBottomLine.getLayoutParams();
		// The line is one tab wide and 5 pixels tall, and the detail tab starts out selected.
		params.width = Consts.MAX_WIDTH / 4;
		params.height = 5;
		ivBottomLine.setLayoutParams(params);
		tvDetail.setTextColor(getResources().getColor(R.color.font_green));
		this.checkText = tvDetail;
	}
	


	/**
	 * @Description: 加载课程详情
	 */
	private void setDetailInfo() {
		// Clearing first keeps one tab's view in the container; the view is built from cData, so
		// the data must already be loaded.
		llBottom.removeAllViews();
		if(null==chdv){
			chdv=new CourseHealthDetailsView(this,cData);
		}
		llBottom.addView(chdv);
	}

	/**
	 * @Description: 加載目录信息
	 */
	private void setCatalogInfo() {
		llBottom.removeAllViews();
		if(null==ccv){
			ccv=new CourseCatalogueView(this, cData);
			// setOpen runs only once, when the catalogue view is first created.
			ccv.setOpen();
		}
		llBottom.addView(ccv);
	}
	/**
	 * @Description: 加载相关信息
	 */
	private void setRelevantInfo() {
		llBottom.removeAllViews();
		if(null==mvw){
			// Built from the two recommendation lists in cData.
			mvw=new MallRecommendViewWidget(this,cData.getTuijian(),cData.getCommoditys());
		}
		llBottom.addView(mvw);
	}

	/**
	 * @Description: 加载评论信息
	 */
	private void setReviewInfo() {
		System.out.println("isBuyCourse---->"+isBuyCourse);
		// Reviews open as a separate screen, not a child view; it gets the course id, type 1 and
		// whether the course is bought.
		Bundle bundle = new Bundle();
		bundle.putString("courseId", cData.getKecheng().getCourseId() + "");
		bundle.putString("type", 1 + ""); 
		bundle.putBoolean("PayFlag", isBuyCourse);
		Utils.setIntent(getApplicationContext(),
				CourseReviewActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_course_detail_buy:
			// A user who is not logged in is sent to login instead of ordering.
			if (!isLogin()) {
				showToast(getString(R.string.is_login));
				Utils.setIntent(this, HomeLoginActivity.class,null);
				return;
			}	
			// Order body: user id, class id, the formatted new price and type 1.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", Consts.user.getUser().getUserId()
					+ "");
			params.addBodyParameter("classId", cData.getKecheng().getClassId()
					+ "");
			params.addBodyParameter("price", Utils.getPrice(cData.getKecheng().getNewPrice()));
			params.addBodyParameter("type", 1 + "");
			// On what 0 the returned Order is completed with the class id, name, picture and old
			// price and passed to the payment screen; other results are ignored.
			setSubmit(new NewOrderRunnable(params,new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==0){
						Order order = (Order) msg.obj;
						order.setClassId(rMsg.getClassId());
						order.setClassName(rMsg.getClassName());
						order.setClassPicture(cData.getKecheng().getClassPicture());
						order.setOldPrice(cData.getKecheng().getOldPrice());
						Bundle b=new Bundle();
						b.putSerializable(Order.class.getName(), order);
						Utils.setIntent(CourseHealthDetailsActivity.this, PayOrderActivity.class,b);
					}
				}
				
			}));
			break;
		case R.id.img_course_detail_back:
			this.finish();
			break;
		case R.id.img_course_detail_play:
			// Only the first chapter of the first catalogue group is played; nothing happens if
			// either list is empty.
			if (cData.getMulu().size() > 0&&((CourseDetail.CatalogueInfo) cData.getMulu().get(0))
								.getSunCourseChapter().size()>0) {
				CourseDetail.CatalogueInfo.CatalogueItem cci=(CourseDetail.CatalogueInfo.CatalogueItem) ((CourseDetail.CatalogueInfo) cData.getMulu().get(0)).getSunCourseChapter().get(0);
				// A chapter whose free flag parses to anything but 0 needs pay flag Y; a
				// non-numeric flag throws NumberFormatException.
				if((Integer.parseInt(cci.getFreeFlag()) != 0)&&!"Y".equals(cData.getKecheng().getPayFlag())){
					showToast("亲~要先交学费哦~");
					return;
				}
				// Records study of that chapter; the reply is not acted on.
				dataParse.studyRecord(cData.getKecheng().getClassId()+"", ((CourseDetail.CatalogueInfo.CatalogueItem) ((CourseDetail.CatalogueInfo) cData.getMulu().get(0))
						.getSunCourseChapter().get(0)).getChapterId()+"", new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if(msg.what==0){}
					}
				});
				// The player gets type 8, the class id, the video name as data URI, the course
				// name, the share page URL and the course share type.
				Intent intent = new Intent(this,
						BaiduVideoViewPlayingActivity.class);
				intent.putExtra("type", 8);
				intent.putExtra("objectId", cData.getKecheng().getClassId());
				intent.setData(Uri.parse(((CourseDetail.CatalogueInfo.CatalogueItem) ((CourseDetail.CatalogueInfo) cData.getMulu().get(0))
						.getSunCourseChapter().get(0)).getVideoName()));
				intent.putExtra("content", cData.getKecheng().getClassName());
				intent.putExtra("staticHtmlUrl", cData.getKecheng().getShareStaticHtml());
				intent.putExtra(Consts.ShareType.class.getName(), Consts.ShareType.COURSE.getValue());
				startActivity(intent);
			}
			break;
		case R.id.img_course_shear:
			 // The share takes the picture from the Intent but the name and share page from the
			 // fetched data.
			 Share share=new Share();
			 share.setImgPath(rMsg.getClassPicture());
			 share.setContent(cData.getKecheng().getClassName());
			 share.setStaticHtmlUrl(cData.getKecheng().getShareStaticHtml());
			 Bundle bundle=new Bundle();
			 bundle.putInt("type",Consts.SelectType.SHARE.getValue());
			 bundle.putSerializable(Share.class.getName(), share);
			 Utils.setIntent(getApplicationContext(),SelectPicPopupWindow.class,bundle);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @ClassName: MenuOnClick
	 * @Description: 选择目录更换页面
	 */
	class MenuOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each case sets the target x to position times the tab index, builds a slide from
			// offset, colours the tab green and shows its content.
			Animation animation = null;
			int num = 0;
			switch (v.getId()) {
			case R.id.tv_course_delail:
				num = position * 0;
				animation = new TranslateAnimation(offset, num, 0, 0);
				tvDetail.setTextColor(getResources().getColor(
						R.color.font_green));
				setDetailInfo();
				scroll.setEnabled(true);
				break;
			case R.id.tv_course_catalog:
				num = position * 1;
				animation = new TranslateAnimation(offset, num, 0, 0);
				setCatalogInfo();
				tvCatalog.setTextColor(getResources().getColor(
						R.color.font_green));
				scroll.setEnabled(true);
				break;
			case R.id.tv_course_relevant:
				num = position * 2;
				animation = new TranslateAnimation(offset, num, 0, 0);
				setRelevantInfo();
				tvRelevant.setTextColor(getResources().getColor(
						R.color.font_green));
				scroll.setEnabled(true);
				break;
			case R.id.tv_course_write:
			case R.id.tv_course_review:
				// Review and write slide the line to 0, the detail tab's slot.
				num = position * 0;
				animation = new TranslateAnimation(offset, num, 0, 0);
				setReviewInfo();
				tvReview.setTextColor(getResources()
						.getColor(R.color.font_green));
				scroll.setEnabled(false);
				break;
			}
			// A tap on write leaves checkText and its colour unchanged; otherwise the old tab is
			// greyed and the tapped one becomes checkText.
			if (checkText != v && v.getId() != R.id.tv_course_write) {
				checkText.setTextColor(getResources().getColor(
						R.color.font_gray));
				checkText = (TextView) v;
			}
			// Example: from detail (offset 0), tapping related with position 270 slides from 0 to
			// 540 and stores 540 as the next start.
			if (offset != num) {
				offset = num;
			}
			// Fill-after keeps the line at the end point once the 300 ms slide finishes, because
			// the view itself never moves.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}
	}
	/**
	 * 进入课程详情页面数据
	 */
	class CourseHealthDetailDataParse extends DataParse
	{
		public CourseHealthDetailDataParse(Context context)
		{
			super(context);
			// The URL carries the class id, plus the user id when logged in; the progress dialog
			// stays up until the Handler runs.
			String url = URLApi.VISIT_SERVE_URL 
					+ URLApi.VISIT_COURSE_DETAIL_URL + "?classId="
					+ rMsg.getClassId();
			if(BaseActivity.isLogin()) //如果登入的情况下，调用接口的传入
			{
				url += "&userId=" + Consts.user.getUser().getUserId();
			}
			showProgressDialog(getString(R.string.loading));
			getHomeGridData(url, new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					dismissProgressDialog();
					if (msg.what == 0)
					{
						// Each successful reload replaces cData and attaches a new favourite
						// listener with type 8.
						cData = (CourseDetail) msg.obj;
						imgFav.setOnClickListener(new MyFavAddOnClickListener(""
								+ rMsg.getClassId(), CourseHealthDetailsActivity.this, gson, "8", imgFav));
						
						// The banner shows for guests and for users with vipUser N and hides for
						// Y; any other value leaves it as it was.
						if (BaseActivity.isLogin()) {
							if("N".equals(cData.getKecheng().getVipUser()))
							{
								showVipBanner();
							}else if("Y".equals(cData.getKecheng().getVipUser())){
								//隐藏banner条  
								llVip.setVisibility(View.GONE);
							}
						} else {
							showVipBanner();
						}
						
						tvPresentPrice.setText("￥"+Utils.getPrice(cData.getKecheng().getNewPrice()));
						// The share icon shows only when the share page URL is non-null and
						// non-empty.
						if(null!=cData.getKecheng().getShareStaticHtml()
								&&cData.getKecheng().getShareStaticHtml().length()>0){
							img_course_shear.setVisibility(View.VISIBLE);
						}else{
							img_course_shear.setVisibility(View.GONE);
						}
						tvOriginalPrice.setText("￥"+Utils.getPrice(cData.getKecheng().getOldPrice()));
						// A paid course disables the buy button and unlocks an existing catalogue
						// view; the unpaid branch only resets isBuyCourse.
						if ("Y".equals(
								cData.getKecheng().getPayFlag())) {
							btnBuy.setText("已购买");
							isBuyCourse = true;
							btnBuy.setEnabled(false);
							if(null!=ccv){
								ccv.setIsPayFlag(true);
							}
						} else {
							isBuyCourse = false;
						}
						// 改变视频背景
						bUtils.display(imgSrc, rMsg.getClassPicture());

						if (cData.getMulu().size() > 0 
								&&((CourseDetail.CatalogueInfo) cData.getMulu().get(0))
										.getSunCourseChapter().size() > 0) {
							bUtils.display(imgSrc, ((CourseDetail.CatalogueInfo.CatalogueItem) ((CourseDetail.CatalogueInfo) cData
									.getMulu().get(0)).getSunCourseChapter()
									.get(0)).getVideoImage());
						} else {
							if (null != imgPlay)
								imgPlay.setVisibility(View.INVISIBLE);
						}
						Utils.getZhongXian(tvOriginalPrice);
						// Shows the detail tab's view, matching the tab selection reset in
						// onResume.
						setDetailInfo();
						scroll.scrollTo(1, 1);
					}
				}
				private void showVipBanner()
				{
					llVip.setVisibility(View.VISIBLE);
					// The banner text is replaced only when Utils.checkStringIsNull returns false
					// for the shared description.
					if (!Utils.checkStringIsNull(Consts.SHANG_CHENG_DESC)) {
						tv_vip_msg.setText(Consts.SHANG_CHENG_DESC);
					}
				}
			});
		}
		
		public void getHomeGridData(final String url,final Handler handler) {
			// Runs the submitted runnable: it parses the JSON with gson and sends what -1 when
			// that yields null, otherwise the response's own status with the object; only status 0
			// counts as success.
			BaseActivity.setSubmit(new HttpRunnable(url) {
				@Override
				public void run() {
					String json = getJson(this.url);
					CourseDetail cd = gson.fromJson(json,CourseDetail.class);
					handler.sendMessage(cd == null ? handler.obtainMessage(-1)
							: handler.obtainMessage(cd.getStatus(), cd));
				}
			});
		}
	}
}
