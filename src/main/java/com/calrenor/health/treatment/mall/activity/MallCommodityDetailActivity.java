/*
 * Shows one mall commodity. It reads the list item passed in the launching intent and posts its
 * id, plus the user id when logged in, to the detail service on every resume. The parsed Commodity
 * goes through a Handler that fills the carousel, prices, favourite icon, VIP banner and buy
 * button. Three title tabs share one underline image: its x position is tracked in offset and
 * stepped by position, a third of the screen width. The detail and related tabs swap a cached
 * widget into the bottom container, while the review titles open a separate screen, and the buy
 * action forwards the loaded Commodity and the entry type to the payment screen.
 */
package com.calrenor.health.treatment.mall.activity;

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
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.exception.HttpException;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.MyViewPage;
import com.calrenor.health.treatment.common.widget.PointGroup;
import com.calrenor.health.treatment.course.activity.CourseReviewActivity;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.home.util.MyFavAddOnClickListener;
import com.calrenor.health.treatment.mall.entity.Commodity;
import com.calrenor.health.treatment.mall.entity.CommodityInfo;
import com.calrenor.health.treatment.mall.widget.MallDetailViewWidget;
import com.calrenor.health.treatment.mall.widget.MallRecommendViewWidget;
import com.calrenor.health.treatment.mall.widget.MallScrollView;
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity;
import com.calrenor.health.treatment.pay.activity.PayMallPaumentActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

/**
 * 商品详情页面
 *
 */
public class MallCommodityDetailActivity extends BaseActivity implements View.OnClickListener{
	private PointGroup mPointGroup;//小点点
	private MyViewPage mvPage;//轮播图
	/**
	 * Message code for a parsed detail response; failures are sent as -1, which the handler only
	 * uses to close the progress dialog.
	 */
	private final int COMMODITY_DETAIL = 0x11111101;//请求详情
	private Button btnBuy;//购买
	private TextView tvPrice;//现在价格
	private TextView tvOldPrive;//原价格
	private ImageView ibtnBack;//返回监听器
	private ImageView img_mall_detail_src;//轮播图设置
	private TextView tv_mall_delail, tv_mall_relevant, tv_mall_review,tv_mall_write;//详情,相关,评论
	private ImageView iv_mall_line;//下划线
	private ImageView img_mall_fav;//收藏
	private MallScrollView scrollView;//监听滑动事件
	private LinearLayout ll_mall_bottom;//存放详情、相关商品、评价的线性布局
	private LinearLayout llVip;//vip系铺
	/**
	 * Width of one title tab in pixels, set by InitWidth; the underline target x for tab n is
	 * position*n.
	 */
	private int position;//位置
	/**
	 * Current x of the underline and the start point of the next tab animation; reset to 0 on each
	 * resume.
	 */
	private int offset = 0;
	private Commodity cdity = null;
	private MallDataItem item = null;
	/**
	 * The title text currently highlighted green; onClick greys it before switching.
	 */
	private TextView checkText = null;
	/**
	 * Both widgets are built on first use and then reused, so they keep the CommodityInfo or id
	 * from the first load they saw, even after later refreshes.
	 */
	private MallDetailViewWidget mdv = null;
	private MallRecommendViewWidget mrv = null;
	private int type = 0;//0:商品详情进入，1：vip卡购买进入
	private TextView tv_vip_msg;//vip说明


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_detail);
		// The extras must exist and carry the MallDataItem under its class name, because init
		// dereferences item when building the favourite listener.
		item = (MallDataItem) getIntent().getExtras().getSerializable(MallDataItem.class.getName());
		type = getIntent().getExtras().getInt("type", 0);
		init();
	}

	private void init(){
		ibtnBack = (ImageView) findViewById(R.id.img_mall_detail_back);
		mvPage = (MyViewPage) findViewById(R.id.mvp_mall_detail_src);
		mPointGroup = (PointGroup) findViewById(R.id.mPointGroup);
		btnBuy = (Button) findViewById(R.id.btn_mall_detail_buy);
		tvPrice = (TextView)findViewById(R.id.tv_mall_detail_present_price);
		tvOldPrive = (TextView) findViewById(R.id.tv_mall_detail_original_price);
		img_mall_detail_src = (ImageView)findViewById(R.id.img_mall_detail_src);
		ll_mall_bottom = (LinearLayout) findViewById(R.id.ll_mall_bottom);
		tv_mall_delail = (TextView) findViewById(R.id.tv_mall_delail);
		tv_mall_relevant = (TextView) findViewById(R.id.tv_mall_relevant);
		tv_mall_review = (TextView) findViewById(R.id.tv_mall_review);
		iv_mall_line = (ImageView) findViewById(R.id.iv_mall_line);
		tv_mall_write = (TextView) findViewById(R.id.tv_mall_write);
		img_mall_fav = (ImageView) findViewById(R.id.img_mall_fav);
		scrollView = (MallScrollView) findViewById(R.id.scrollView1);
		tv_vip_msg = (TextView) findViewById(R.id.tv_vip_msg);
		llVip = (LinearLayout) findViewById(R.id.ll_vip_banner);
		llVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setIntent(context, MemberDetailsActivity.class, null);
			}
		});

		tv_mall_delail.setOnClickListener(this);
		tv_mall_relevant.setOnClickListener(this);
		tv_mall_review.setOnClickListener(this);
		tv_mall_write.setOnClickListener(this);

		// Both divide Consts.MAX_WIDTH by three: the underline is sized to one tab and position
		// gets the step. For example, a width of 1080 gives a 360-pixel line and targets of 0, 360
		// and 720.
		getMeasureText();
		InitWidth();
		// The favourite listener gets the commodity id as a string and the literal "9"; the
		// handler later sets the icon's image from the server's collection flag.
		img_mall_fav.setOnClickListener(new MyFavAddOnClickListener("" + item.getCommodityId(), this, gson, "9", img_mall_fav));

		ibtnBack.setOnClickListener(new View.OnClickListener() {//返回监听
			@Override
			public void onClick(View v) {
				MallCommodityDetailActivity.this.finish();
			}
		});
		mvPage.setWH(750, 400);
		mvPage.setPointGroup(mPointGroup);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Detail is refetched every time the screen resumes; a Commodity kept from an earlier load
		// is shown right away while the request runs.
		commoditDetail();
		if (cdity != null) {
			setXiangQing();
		}
		// Slides the underline from wherever the last tab left it back to 0 and restores the
		// detail tab's colours, so each resume starts on the detail tab.
		Animation animation = new TranslateAnimation(offset, 0, 0, 0);
		offset = 0;
		animation.setFillAfter(true);
		animation.setDuration(300);
		tv_mall_delail.setTextColor(getResources().getColor(R.color.font_green));
		tv_mall_relevant.setTextColor(getResources().getColor(R.color.font_gray));
		tv_mall_review.setTextColor(getResources().getColor(R.color.font_gray));
		checkText = tv_mall_delail;
		iv_mall_line.startAnimation(animation);
	}

	/*
	 * 得到详情
	 * */
	private void commoditDetail(){
		if (item != null) {
			showProgressDialog(R.string.loading);
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_HOT_COMMODITY_DETAIL;
			RequestParams params = new RequestParams();
			params.addBodyParameter("commodityId", ""+item.getCommodityId());
			// Without userId the handler still reads the flags, but the VIP banner is shown anyway
			// because isLogin() is false there too.
			if (isLogin()) {
				params.addBodyParameter("userId", ""+Consts.user.getUser().getUserId());
			}
			DataAccess.doPost(url, params, new RequestCallUtils() {

				@Override
				public void onSuccess(ResponseInfo<String> responseinfo) {
					// A successful response reaches the handler, which closes the progress dialog
					// and binds the views on the main thread; a failure only closes the dialog.
					cdity = gson.fromJson(responseinfo.result, Commodity.class);
					handler.sendEmptyMessage(COMMODITY_DETAIL);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					handler.sendEmptyMessage(-1);
				}
			});
		}
	}
	/*
	 * 得到详情界面
	 * */
	private void setXiangQing(){
		// The same cached View instance is added each time, so the container must be cleared
		// first, since a view that already has a parent cannot be added again.
		ll_mall_bottom.removeAllViews();
		ll_mall_bottom.addView(getMallDetailView(cdity.getCommodityInfo()));
	}

	/*
	 * 设置相关商品
	 * */
	private void setXiangGuan(){
		ll_mall_bottom.removeAllViews();
		ll_mall_bottom.addView(setRecommend(cdity.getCommodityInfo()));
	}

	private View getMallDetailView(CommodityInfo cInfo){
		if (mdv == null) {
			mdv = new MallDetailViewWidget(this, cInfo);
		}
		return mdv;
	}

	private View setRecommend(CommodityInfo cInfo){
		if (mrv == null) {
			mrv = new MallRecommendViewWidget(this, "" + cInfo.getCommodityId());
		}
		return mrv;
	}

	@Override
	public void onClick(View v) {
		Animation animation = null;
		int num = 0;
		switch (v.getId()) {//标题监听
		case R.id.tv_mall_delail://详情
			// Tab index times tab width: detail is index 0, related 1, review and write 2. With
			// position 360, the review target is 720.
			num = position*0;
			animation = new TranslateAnimation(offset, num, 0, 0);
			tv_mall_delail.setTextColor(getResources().getColor(R.color.font_green));
			if (cdity != null && cdity.getCommodityInfo() != null) {
				setXiangQing();
			}
			break;
		case R.id.tv_mall_relevant://相关
			// Without loaded info the related tab does nothing at all: no colour change, no
			// animation, and offset is unchanged.
			if (cdity == null || cdity.getCommodityInfo() == null) {
				return;
			}
			num = position*1;
			animation = new TranslateAnimation(offset, num, 0, 0);
			tv_mall_relevant.setTextColor(getResources().getColor(R.color.font_green));
			setXiangGuan();
			break;
		case R.id.tv_mall_review://评价
		// Both review titles colour the review tab green and open the review screen; checkText
		// then becomes the tapped view, which may be the write title.
		case R.id.tv_mall_write://写评论
			num = position*2;
			tv_mall_review.setTextColor(getResources().getColor(R.color.font_green));
			animation = new TranslateAnimation(offset, num, 0, 0);
			setReview();
			break;
		default:
			break;
		}
		// Re-tapping the current tab keeps its green colour; otherwise the previous tab goes grey.
		if (checkText != v) {
			checkText.setTextColor(getResources().getColor(R.color.font_gray));
			checkText = (TextView) v;
		}
		// Stores the new underline x so the next animation starts from it. For example, moving
		// from review to related animates from 720 to 360.
		if (offset != num) {
			offset = num;
		}
		animation.setFillAfter(true);// True:图片停在动画结束位置  
		animation.setDuration(300);
		iv_mall_line.startAnimation(animation);
	}

	/*
	 * 点评的view
	 * */
	private void setReview(){
		Bundle bundle = new Bundle();
		// The commodity id is passed under the courseId key together with type "2", and the screen
		// is started from the application context.
		bundle.putString("courseId", ""+item.getCommodityId());
		bundle.putString("type", "2");
		Utils.setIntent(getApplicationContext(), CourseReviewActivity.class, bundle);
	}

	/*
	 * 设置底部按钮的宽度
	 * */
	private void InitWidth(){
		position = (int)(Consts.MAX_WIDTH/3.0);
	}

	private void getMeasureText(){
		ViewGroup.LayoutParams params = iv_mall_line.getLayoutParams();
		params.width = Consts.MAX_WIDTH/3;
		params.height = 5;
		iv_mall_line.setLayoutParams(params);
	}

	private Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog first, including the -1 failure code, which
			// then falls to default and changes nothing else.
			dismissProgressDialog();
			switch (msg.what) {
			case COMMODITY_DETAIL:
				if (cdity != null) {
					// Only status 0 binds the views; any other status leaves the previous content,
					// though the scroll reset below still runs.
					if (cdity.getStatus() == 0) {
						ArrayList<String> s = cdity.getCommodityPictureArray();
						//收藏商品设置
						if ("N".equals(cdity.getCommodityInfo().getCollectionFlag())) {
							img_mall_fav.setImageResource(R.drawable.tag_bar_collect);
						}else if ("Y".equals(cdity.getCommodityInfo().getCollectionFlag())) {
							img_mall_fav.setImageResource(R.drawable.tag_bar_collect_check);
						}
						//商场阿基本信息设置
						if(isLogin()){
							if ("N".equals(cdity.getCommodityInfo().getVipUser())) {
								showVipBanner();
							}else if("Y".equals(cdity.getCommodityInfo().getVipUser())){
								llVip.setVisibility(View.GONE);
							}
						}else{
							showVipBanner();
						}

						// An empty picture list shows the static image instead of the carousel.
						if (s.size()<=0) {
							img_mall_detail_src.setVisibility(View.VISIBLE);
							mvPage.setVisibility(View.GONE);
						}else{
							mvPage.playDelay(s);
							img_mall_detail_src.setVisibility(View.GONE);
							mvPage.setVisibility(View.VISIBLE);
						}
						// Rebinds the detail tab content; the cached widget may have been created
						// from an earlier load.
						setXiangQing();
						tvPrice.setText("￥"+Utils.getPrice(cdity.getCommodityInfo().getNewPrice()));
						tvOldPrive.setText("￥"+Utils.getPrice(cdity.getCommodityInfo().getOldPrice()));
						Utils.getZhongXian(tvOldPrive);
						// The buy listener is only installed after a status-0 load, and it reads
						// the cdity field at click time, so it sends whatever was loaded last.
						btnBuy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Guests are sent to login; otherwise the payment screen receives
								// the Commodity and the entry type.
								if (!isLogin()) {
									showToast(getString(R.string.is_login));
									Utils.setIntent(MallCommodityDetailActivity.this, HomeLoginActivity.class, null);
								}else{
									Bundle bundle = new Bundle();
									bundle.putSerializable(Commodity.class.getName(), cdity);
									bundle.putInt("type", type);
									Utils.setIntent(MallCommodityDetailActivity.this, PayMallPaumentActivity.class, bundle);
									if (type == 1) {//如果是vip卡购买，只可以操作一次
										finish();
									}
								}
							}
						});
					}
					// Runs for any parsed response, whatever its status.
					scrollView.scrollTo(1, 1);
				}
				break;
			default:
				break;
			}
		}

		private void showVipBanner(){
			llVip.setVisibility(View.VISIBLE);
			// The banner keeps its layout text when Utils.checkStringIsNull reports the shared
			// description as null.
			if (!Utils.checkStringIsNull(Consts.SHANG_CHENG_DESC)) {
				tv_vip_msg.setText(Consts.SHANG_CHENG_DESC);
			}
		};
	};
}
