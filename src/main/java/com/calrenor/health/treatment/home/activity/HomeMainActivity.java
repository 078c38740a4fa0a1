/*
 * Hosts the main screen: a four-tab TabHost with a home page, course layout, mall layout and
 * health center, plus a guide pager shown only on the first launch. init restores Consts.user from
 * the userJson entry written by the login screen, builds the home and health center widgets, and
 * only then adds the tabs, since the content factory hands back those instances. The health center
 * switches between logged-in and logged-out views on each resume and each time its tab is
 * selected, and selecting the first tab sends a local refresh broadcast. Pressing back twice
 * within three seconds ends the app.
 */
package com.calrenor.health.treatment.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.adapter.LoadPagerAdapter;
import com.calrenor.health.treatment.common.entity.UserInfo;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.home.widget.HomeHealthCenterWidget;
import com.calrenor.health.treatment.home.widget.HomePageView;

import java.util.ArrayList;

/*****
 * 类说明：首页面
 *****/
public class HomeMainActivity extends BaseActivity {
	// 主界面存放内容的父容器
	private TabHost mTabHost;
	// 今日头条内容展示部件
	private HomePageView mHomePageView;
	// 导航页中的图片ID资源数组
	private Integer[] guides = { R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three, R.drawable.guide_four };
	// 导航页
	private ArrayList<View> mGuideViewList;
	private ViewPager mGuideViewPager;
	// 健康中心部件
	private HomeHealthCenterWidget mHomeHealthCenterWidget;

	/**
	 * 消息相关广播
	 * */
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Action of the local broadcast sent when the first tab is selected; receivers must register
	 * for exactly this string.
	 */
	public final String REFRESH_START_MSG = ".refresh_start";

	/**
	 * Indexed by tab position 0 to 3 and parallel to mTabTitles; getTabHostIndicator reads both
	 * with the same index.
	 */
	private int[] mTabImages = new int[] { R.drawable.home_main_trick, // 首页----->治疗建议界面
			R.drawable.home_main_skill, // 首页----->健康课程
			R.drawable.home_main_mall, // 首页----->健康商城
			R.drawable.home_main_my };// 首页----->个人中心
	private int[] mTabTitles = new int[] { R.string.health_liliao, R.string.health_kecheng, R.string.mall, R.string.health_zhongxin };// 底部导航栏文字
	private final String TABHOST_TAG1 = "tab1";
	private final String TABHOST_TAG2 = "tab2";
	private final String TABHOST_TAG3 = "tab3";
	private final String TABHOST_TAG4 = "tab4";
	/**
	 * Tag of the selected tab, kept so onConfigurationChanged can select it again.
	 */
	private String currentTab = TABHOST_TAG1;
	/**
	 * Time of the last back press that showed the exit hint; 0 means there has been none yet.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main);
		init();
	}

	private void init() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// 导航页
		mGuideViewPager = (ViewPager) findViewById(R.id.main_load_page);
		loadGuidePage();
		// 初始化用户信息
		SharedPreferences spf = getSharedPreferences("UserInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		String userJson = spf.getString("userJson", null);
		if (userJson != null && !"null".equals(userJson)) {
			try {
				Consts.user = gson.fromJson(userJson, UserInfo.class);
			} catch (Exception e) {
				editor.clear();
				editor.apply();
			}
		}
		// 加载网络(健康中心和首页)数据
		mHomeHealthCenterWidget = new HomeHealthCenterWidget(this);
		if (!isLogin()) {
			mHomeHealthCenterWidget.resetUserInfo();
		} else {
			mHomeHealthCenterWidget.setUserInfo();
		}
		mHomePageView = new HomePageView(this);
		mHomePageView.loadNetData();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		// 初始化底部导航栏
		final MainTabContentFactory mainTabContentFactory = new MainTabContentFactory(this);
		// setup() has to precede addTab when the TabHost is found by ID rather than hosted by a
		// TabActivity.
		mTabHost.setup();
		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG1).setContent(mainTabContentFactory).setIndicator(getTabHostIndicator(0)));
		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG2).setContent(mainTabContentFactory).setIndicator(getTabHostIndicator(1)));
		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG3).setContent(mainTabContentFactory).setIndicator(getTabHostIndicator(2)));
		mTabHost.addTab(mTabHost.newTabSpec(TABHOST_TAG4).setContent(mainTabContentFactory).setIndicator(getTabHostIndicator(3)));
		mTabHost.setOnTabChangedListener(mOnTabChangeListener);
	}

	// 第一次登录后显示的导航页
	private void loadGuidePage() {
		// 对第一次登录的用户进行导航页显示
		SharedPreferences shpref = getSharedPreferences("show_guide_page",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shpref.edit();
		// The counter starts at 0, so the guides show on the first launch, the stored value
		// becomes 1 and later launches skip this block.
		int isShow = shpref.getInt("count_show_guide_page", 0);
		if (isShow < 1) {
			isShow++;
			mGuideViewPager.setVisibility(View.VISIBLE);
			editor.putInt("count_show_guide_page", isShow);
			editor.apply();
			// 将导航页加入效果队列
			mGuideViewList = new ArrayList<View>();
			for (int i = 0; i < guides.length; i++) {
				ImageView image = new ImageView(this);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// Only the last page, index 3 of four images, gets a click listener, which hides
				// the pager.
				if (i == guides.length - 1) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mGuideViewPager.setVisibility(View.GONE);
						}
					});
				}
				mGuideViewList.add(image);
			}
			// The adapter gets the empty image views together with the drawable IDs; no image is
			// set on the views here.
			LoadPagerAdapter loadAdapter = new LoadPagerAdapter(this, mGuideViewList, guides);
			mGuideViewPager.setAdapter(loadAdapter);
		}
	}

	private void sendRefreshMessage() {
		mLocalBroadcastManager.sendBroadcast(new Intent(REFRESH_START_MSG));
	}

	// 底部表格添加文字和图片
	private View getTabHostIndicator(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabhost_indicator, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tb_imageview);
		imageView.setImageResource(mTabImages[index]);
		TextView textView = (TextView) view.findViewById(R.id.tb_textview);
		textView.setText(mTabTitles[index]);
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 当横竖屏转换后，TabHost 保持之前的状态
		mTabHost.setCurrentTabByTag(currentTab);
	}

	@Override
	protected void onResume() {
		// isForeground is public and static, so other code can tell whether this screen is between
		// onResume and onPause.
		isForeground = true;
		super.onResume();
		// Refreshes the health center on every resume so a login or logout on another screen shows
		// up; a freshly created widget skips the refresh in this pass.
		if (mHomeHealthCenterWidget == null) {
			mHomeHealthCenterWidget = new HomeHealthCenterWidget(this);
		} else if (isLogin()) {
			mHomeHealthCenterWidget.setUserInfo();
		} else {
			mHomeHealthCenterWidget.resetUserInfo();
		}
		if (mHomePageView == null) {
			mHomePageView = new HomePageView(this);
			mHomePageView.loadNetData();
		}
	}

	// 底部栏点击监听
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			// The switch reads the current index rather than tabId; index 0 also broadcasts
			// REFRESH_START_MSG and index 3 refreshes user info as onResume does.
			int i = mTabHost.getCurrentTab();
			switch (i) {
			case 0:
				currentTab = TABHOST_TAG1;
				sendRefreshMessage();
				break;
			case 1:
				currentTab = TABHOST_TAG2;
				break;
			case 2:
				currentTab = TABHOST_TAG3;
				break;
			case 3:
				currentTab = TABHOST_TAG4;
				if (!isLogin()) {
					mHomeHealthCenterWidget.resetUserInfo();
				} else {
					mHomeHealthCenterWidget.setUserInfo();
				}
				break;
			default:
				break;
			}
		}
	};

	private final class MainTabContentFactory implements TabHost.TabContentFactory {
		public LayoutInflater mLayoutInflater;

		public MainTabContentFactory(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View createTabContent(String tag) {
			// An unknown tag gives null; the four tags added in init all match a branch.
			View view = null;
			if (tag.equals(TABHOST_TAG1))
				view = mHomePageView;
			else if (tag.equals(TABHOST_TAG2))
				view = mLayoutInflater.inflate(R.layout.activity_home_health_course, null);
			else if (tag.equals(TABHOST_TAG3))
				view = mLayoutInflater.inflate(R.layout.activity_home_health_mall, null);
			else if (tag.equals(TABHOST_TAG4))
				view = mHomeHealthCenterWidget;
			return view;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a first press at 10000 ms with exitTime 0 gives 10000 > 3000, so only the
			// hint shows and exitTime becomes 10000; a press at 11500 is 1500 ms later and exits,
			// while one at 14500 is 4500 ms later and shows the hint again.
			if (System.currentTimeMillis() - exitTime > 3000) {
				showToast(getString(R.string.two_exit));
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(0);
			}
			// A back press is always consumed here, and every other key goes to the default
			// handling.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

}
