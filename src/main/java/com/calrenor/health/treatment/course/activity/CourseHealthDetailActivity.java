/*
 * Shows one course's details, starting from the RecommendedMsg in the launching intent. onCreate
 * shows a progress dialog, and creating CourseHealthDetailDataParse starts the detail request. On
 * a status of 0 its handler stores the CourseDetail in cData and calls init, which wires the
 * header, prices, buy button and four tabs. MainTabContentFactory builds every tab's content from
 * cData, and both click targets that act on data read cData as well, so none of them may run
 * before the load has succeeded. The play button records study progress and plays the first
 * chapter's video. The buy button, for a logged-in user, posts a new order and opens the payment
 * screen with the returned Order.
 */
package com.calrenor.health.treatment.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.dao.StudyRecordDataParse;
import com.calrenor.health.treatment.course.entity.CourseDetail;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.course.widget.CourseCatalogueView;
import com.calrenor.health.treatment.course.widget.CourseHealthDetailsView;
import com.calrenor.health.treatment.course.widget.CourseHomeListView;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.pay.activity.PayOrderActivity;
import com.calrenor.health.treatment.pay.entity.NewOrder;
import com.calrenor.health.treatment.pay.entity.Order;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

/**
 * 课程详情。
 * 
 */
public class CourseHealthDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Local broadcast actions; the start action is sent whenever the first tab becomes current.
	 */
	public final String 
	REFRESH_START_MSG = ".refresh_start",
	REFRESH_END_MSG = ".refresh_end";
	
	//TabHost
	private final String 
	TABHOST_TAG_ONE = "tab1",
	TABHOST_TAG_TWO = "tab2", 
	TABHOST_TAG_THREE = "tab3", 
	TABHOST_TAG_FOUR = "tab4";

	/**
	 * The tag of the tab last selected, kept so onConfigurationChanged can select the same tab
	 * again.
	 */
	private String currentTab = "tab1";

	private Button btnBuy;

	private ImageView imgSrc, imgback, imgPlay;
	private TextView tvPresentPrice, tvOriginalPrice;

	/**
	 * Indicator labels, indexed by the tab's position 0 to 3 in the order the tabs are added.
	 */
	private static int[] course_tab_texts = { R.string.delail,
			R.string.catalog, R.string.relevant, R.string.review };

	/**
	 * Null until the detail request succeeds; init, the tab factory and onClick all read it.
	 */
	private CourseDetail cData;
	/**
	 * Supplies the class id for the request URL, the header picture, and the id, name and picture
	 * copied onto a new order.
	 */
	private RecommendedMsg rMsg;

	private TabHost mTabHost;
	
	LocalBroadcastManager mLocalBroadcastManager;
	
	StudyRecordDataParse dataParse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		// The intent must carry extras holding a RecommendedMsg under its class name, because
		// getExtras() returns null when there are none.
		rMsg = (RecommendedMsg) getIntent().getExtras().get(
				RecommendedMsg.class.getName());
		
		dataParse = new StudyRecordDataParse(this);
		
		showProgressDialog(getString(R.string.loading));
		// The instance is not kept; its constructor starts the request and its handler drives the
		// rest of the setup.
		new CourseHealthDetailDataParse(
				this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Runs only from the load handler on success, after cData is set, and it closes the dialog
	 * opened in onCreate.
	 */
	private void init() {
		dismissProgressDialog();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		/**
		 * 底部信息
		 */
		tvPresentPrice = (TextView) findViewById(R.id.tv_course_detail_present_price);
		tvOriginalPrice = (TextView) findViewById(R.id.tv_course_detail_original_price);
		btnBuy = (Button) findViewById(R.id.btn_course_detail_buy);
		/**
		 * 顶部信息
		 */
		imgback = (ImageView) findViewById(R.id.img_course_detail_back);
		imgPlay = (ImageView) this.findViewById(R.id.img_course_detail_play);
		/**
		 * 图片自适应
		 */
		imgSrc = (ImageView) findViewById(R.id.img_course_detail_src);
		// The header image fills MAX_WIDTH at a 3:2 ratio; for a width of 1080 the height is 720.
		ViewGroup.LayoutParams params = imgSrc.getLayoutParams();
		params.width = Consts.MAX_WIDTH;
		params.height = (int) (Consts.MAX_WIDTH / 3 * 2);
		imgSrc.setLayoutParams(params);

		imgback.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		btnBuy.setOnClickListener(this);

		// The header picture comes from the intent's message, not from the loaded detail.
		bUtils.display(imgSrc, rMsg.getClassPicture());
		tvPresentPrice.setText("￥" + cData.getKecheng().getNewPrice());
		tvOriginalPrice.setText("￥" + cData.getKecheng().getOldPrice());

		// A pay flag of "Y" marks the course as already bought, so buying is disabled.
		if ("Y".equals(cData.getKecheng().getPayFlag())) {
			btnBuy.setText("已购买");
			btnBuy.setEnabled(false);
		}
		// setFlags replaces all paint flags with strike-through and anti-aliasing, which marks the
		// old price as crossed out.
		tvOriginalPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// 底部菜单
		MainTabContentFactory mainTabContentFactory = new MainTabContentFactory(
				this);

		// setup() must come before addTab when the TabHost is found with findViewById rather than
		// hosted by a TabActivity.
		mTabHost.setup();

		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG_ONE)
				.setContent(mainTabContentFactory)
				.setIndicator(getTabHostIndicator(0)));

		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG_TWO)
				.setContent(mainTabContentFactory)
				.setIndicator(getTabHostIndicator(1)));

		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG_THREE)
				.setContent(mainTabContentFactory)
				.setIndicator(getTabHostIndicator(2)));

		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG_FOUR)
				.setContent(mainTabContentFactory)
				.setIndicator(getTabHostIndicator(3)));

		// Only the first tab sends the refresh broadcast; the other three just record their tag.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// The switch uses the current index, not tabId, so it depends on the tabs being
				// added in order one to four.
				int i = mTabHost.getCurrentTab();
				switch (i) {
				case 0:
					currentTab = TABHOST_TAG_ONE;
					sendRefreshMessage();
					break;
				case 1:
					currentTab = TABHOST_TAG_TWO;
					break;
				case 2:
					currentTab = TABHOST_TAG_THREE;
					break;
				case 3:
					currentTab = TABHOST_TAG_FOUR;
					break;
				}
			}
		});
	}

	// 发关刷新消息
	private void sendRefreshMessage() {
		// The broadcast stays inside the app and reaches only receivers registered for this
		// action.
		mLocalBroadcastManager.sendBroadcast(new Intent(REFRESH_START_MSG));
	}

	/**
	 * index must be 0 to 3, or the label lookup throws ArrayIndexOutOfBoundsException.
	 */
	private View getTabHostIndicator(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabhost_course,
				null);
		TextView textView = (TextView) view.findViewById(R.id.tb_textview);
		textView.setText(course_tab_texts[index]);
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Selecting the remembered tag keeps the tab the user had open.
		mTabHost.setCurrentTabByTag(currentTab);
	}

	/**
	 * 设置推荐界面
	 */
	private View setTuiJian(Context context) {
		// Builds the related-courses tab: a padded heading above a CourseHomeListView of cData's
		// recommended courses.
		LinearLayout ll = new LinearLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(context);
		// 5 dp is converted to pixels so the padding is the same physical size on every screen
		// density.
		int dpx = (int) Utils.dip2px(context, 5f);
		tv.setPadding(dpx, dpx, dpx, dpx);
		tv.setText(context.getString(R.string.correlation));
		ll.addView(tv);
		CourseHomeListView lv = new CourseHomeListView(context, cData.getTuijian());
		lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ll.addView(lv);
		return ll;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_course_detail_play:
			// Both checks are needed: the catalogue must have an entry, and its first entry must
			// have a chapter, or the click does nothing.
			if (cData.getMulu().size() > 0
					&& cData.getMulu().get(0).getSunCourseChapter().size() > 0) {
				
				// The study record is sent for the first chapter; its reply is not used and the
				// video starts without waiting for it.
				dataParse.studyRecord(
						cData.getKecheng().getClassId() + "", 
						cData.getMulu().get(0).getSunCourseChapter().get(0).getChapterId() + "", 
						new Handler(){
							public void handleMessage(android.os.Message msg) {
								int what = msg.what;
							};
				});
				
				
				// The player gets type 8, the course id as objectId, and the first chapter's video
				// name parsed as the data URI.
				Intent intent= new Intent(this, BaiduVideoViewPlayingActivity.class);
				intent.putExtra("type", 8);
				intent.putExtra("objectId", cData.getKecheng().getCourseId());
				intent.setData(Uri.parse(cData.getMulu().get(0)
						.getSunCourseChapter().get(0).getVideoName()));

				startActivity(intent);
			}
			break;
		case R.id.img_course_detail_back:
			this.finish();
			break;
		case R.id.btn_course_detail_buy: // 下单

			// Without a logged-in user the click shows a toast, opens the login screen and breaks
			// before any order is made.
			if (Consts.user == null) {
				showToast("您还没有登陆，请先登录再做操作！");
				Utils.setIntent(this, HomeLoginActivity.class, null);
				break;
			}
			// The handler is built here in onClick, so it handles its reply on the thread that
			// handled the click.
			setSubmit(new NewOrderRunnable(cData.getKecheng(), new Handler() {
				public void handleMessage(Message msg) {
					// Status 0 means success: the returned Order is given the class id, name and
					// picture from rMsg before it goes to the payment screen.
					if (msg.what == 0) {
						Order order = (Order) msg.obj;
						order.setClassId(rMsg.getClassId());
						order.setClassName(rMsg.getClassName());
						order.setClassPicture(rMsg.getClassPicture());
						
						Bundle b = new Bundle();
						b.putSerializable(Order.class.getName(), order);
						Utils.setIntent(CourseHealthDetailActivity.this,
								PayOrderActivity.class, b);
					} else {
						showToast("下单失败，请稍后重试！");
					}
				}
			}));

			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 课程详情数据解析类
	 */
	class CourseHealthDetailDataParse extends DataParse {

		public CourseHealthDetailDataParse(Context context) {
			super(context);
			// The class id is always in the query; the user id is appended only when someone is
			// logged in.
			String url = URLApi.VISIT_SERVE_URL
					+ URLApi.VISIT_COURSE_DETAIL_URL + "?classId="
					+ rMsg.getClassId();

			if (Consts.user != null) {
				url += "&userId=" + Consts.user.getUser().getUserId();
			}
			getHomeGridData(url, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The server's status arrives as msg.what, so 0 is success; -1 and any other
					// value show the failure toast.
					if (msg.what == 0) {
						cData = (CourseDetail) msg.obj;
						init();
					} else {
						dismissProgressDialog();
						showToast("加载失败，请稍后重试！");
					}
				}
			});
		}

		public void getHomeGridData(final String url, final Handler handler) {
			// On HttpException or IOException an empty message with code -1 is sent, so the
			// handler treats it as a failed load.
			CourseHealthDetailActivity.setSubmit(new Runnable() {
				public void run() {
					try {
						String json = DataAccess.doGetSync(url, null, DataAccess.CookieType.Normal);
						CourseDetail cd = gson.fromJson(json,
								CourseDetail.class);
						// The parsed status becomes msg.what and the CourseDetail rides along as
						// msg.obj.
						handler.sendMessage(handler.obtainMessage(
								cd.getStatus(), cd));
					} catch (HttpException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			});
		}
	}

	/**
	 * TabHost asks this factory for each tag's content, so cData must already be loaded, which
	 * running it from init ensures.
	 */
	private final class MainTabContentFactory implements TabHost.TabContentFactory {

		public LayoutInflater mLayoutInflater;

		public MainTabContentFactory(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View createTabContent(String tag) {
			// An unknown tag leaves view null; the fourth tag gets an empty layout.
			View view = null;
			Context context = mLayoutInflater.getContext();
			showProgressDialog(context.getString(R.string.loading));
			if (tag.equals(TABHOST_TAG_ONE)) {// 详情界面
				view = new CourseHealthDetailsView(context, cData);
			} else if (tag.equals(TABHOST_TAG_TWO)) {// 课程表界面
				view = new CourseCatalogueView(context, cData);
			} else if (tag.equals(TABHOST_TAG_THREE)) {// 推荐界面
				view = setTuiJian(context);
			} else if (tag.equals(TABHOST_TAG_FOUR)) {// 评价界面
				view = new LinearLayout(context);
			}
			dismissProgressDialog();
			return view;
		}
	}

	/**
	 * 创建新的订单
	 */
	class NewOrderRunnable implements Runnable {

		/**
		 * Supplies the class id and the current price posted with the order.
		 */
		private CourseDetail.CourseInfo info;
		private Handler handler;

		public NewOrderRunnable(CourseDetail.CourseInfo info, Handler handler) {
			this.info = info;
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				String url = URLApi.VISIT_SERVE_URL
						+ URLApi.VISIT_ADD_NEW_ORDER_URL;

				RequestParams params = new RequestParams();
				// Consts.user is read again here; the login check in onClick runs before this task
				// is submitted.
				params.addBodyParameter("userId", Consts.user.getUser()
						.getUserId() + "");
				params.addBodyParameter("classId", info.getClassId() + "");
				params.addBodyParameter("price", info.getNewPrice() + "");

				String json = DataAccess.doPostSync(url, params);

				NewOrder nOrder = gson.fromJson(json, NewOrder.class);

				// The status becomes msg.what and the Order becomes msg.obj, matching the checks
				// in the buy handler.
				handler.sendMessage(handler.obtainMessage(nOrder.getStatus(),
						nOrder.getOrder()));

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			} catch (HttpException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}

		}
	}

}
