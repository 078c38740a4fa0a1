/*
 * Displays an auto-advancing banner carousel with a dot indicator, sized to the screen width.
 * Banners come either from a list passed to a constructor or setInfo, or from a GET request made
 * by HomeViewPageDataParse, whose callback hands the parsed list back to setupPager through a
 * Handler. setupPager installs an adapter with an effectively endless page count that wraps
 * positions onto the list, then starts mRunnable, which advances one page every five seconds while
 * more than one banner exists. The loop stops when the view is detached.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.PointGroup;
import com.calrenor.health.treatment.home.activity.HomeWebViewActivity;
import com.calrenor.health.treatment.home.entity.Banner;
import com.calrenor.health.treatment.home.entity.BannerList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class HomeWidgetMyViewPage extends MyRelativeLayout{

	private ViewPager home_banner_viewpage;

	private PointGroup pointGroup;


	/**
	 * Reference banner size, used only as an aspect ratio: the pager height becomes DEFAULT_HEIGHT
	 * * Consts.MAX_WIDTH / DEFAULT_WIDTH.
	 */
	private int DEFAULT_HEIGHT = 280,DEFAULT_WIDTH = 750;

	public HomeWidgetMyViewPage(Context context) {
		super(context);
        LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page, this);
        init();
        bannerInfo(context);
	}

	public HomeWidgetMyViewPage(Context context, List<Banner> list, int WIDTH,
			int HEIGHT) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page,
				this);
		init();
		if (list != null && list.size() > 0) {
			setInfo(list, WIDTH, HEIGHT);
		}
	}
	public HomeWidgetMyViewPage(Context context,int WIDTH,
			int HEIGHT) {
		super(context);
		// Set before inflating so that setupPager, reached later from the request callback, scales
		// with the given size.
		setWH(WIDTH, HEIGHT);
		LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page, this);
		init();
		bannerInfo(context);
	}
	/**
	 * Used from XML; no request is made, so a caller must supply banners through setInfo.
	 */
	public HomeWidgetMyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page, this);
		init();
	}
 
	public void setInfo(List<Banner> list,int WIDTH,int HEIGHT){
		setWH(WIDTH, HEIGHT);
		setupPager(list);
	}
	public void setInfo(List<Banner> list){
		setupPager(list);
	}
	private void setWH(int WIDTH,int HEIGHT){
		DEFAULT_HEIGHT = HEIGHT;
		DEFAULT_WIDTH = WIDTH;
	}
	private void init() {
		home_banner_viewpage = (ViewPager) findViewById(R.id.home_banner_viewpage);
		pointGroup = (PointGroup) findViewById(R.id.mPointGroup);
	}
	
	private void bannerInfo(Context context){
		new HomeViewPageDataParse(context);
	}

	/**
	 * Number of banners last shown; it is -1 until setupPager runs, and mRunnable advances only
	 * while it is above 1.
	 */
	private int bannerCount = -1;

	final long PLAY_DELAY = 5000;

	private void setupPager(final List<Banner> list) {
		if (bannerCount != list.size()) {
			bannerCount = list.size();
		}
		int WIDTH = Consts.MAX_WIDTH;
		// For example, with the default 280 by 750 and a MAX_WIDTH of 1080, the pager is 280 *
		// 1080 / 750 = 403 pixels tall after integer division.
		int HEIGHT = DEFAULT_HEIGHT * WIDTH / DEFAULT_WIDTH;

		home_banner_viewpage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				HEIGHT));

		home_banner_viewpage.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// An effectively endless count lets the user and the timer keep moving forward;
				// instantiateItem maps each virtual position back onto the list.
				return Integer.MAX_VALUE;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// For example, with 3 banners virtual position 7 shows banner 1; the list must be
				// non-empty because its size is the divisor.
				position = position % list.size();

				final Banner banner = list.get(position);
				// 创建ImageView
				final Context context = container.getContext();
				ImageView img = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.
						LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				img.setLayoutParams(params);
				// The placeholder image is set first; mImageLoader.addTask is then given the
				// banner's image name and this view.
				img.setImageResource(R.drawable.tools_default);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				
				mImageLoader.addTask(banner.getImageName(), img);
				
				
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Banners with a null or empty URL do nothing on tap; others open
						// HomeWebViewActivity with the URL as path and the banner title.
						if (banner.getUrl() != null
								&& banner.getUrl().length() > 0) {
							Bundle bundle = new Bundle();
							bundle.putString("path", banner.getUrl());
							bundle.putString("title", banner.getTitle());

							Utils.setIntent(context, HomeWebViewActivity.class,
									bundle);
						}

					}
				});
				// 添加到容器中
				container.addView(img);

				// 返回view
				return img;
			}

			// 判断返回的对象是不是当前创建的view
			@Override
			public boolean isViewFromObject(View view, Object o) {

				return view == o;
			}
		});
		// One dot per banner; with a single banner the dots are hidden.
		pointGroup.setPoints(list.size());
		if (list.size() == 1) {
			pointGroup.setVisibility(View.GONE);
		}
		home_banner_viewpage
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						pointGroup.resetCurrentView(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		// Removing first keeps only one timer chain when setupPager runs again with new data.
		home_banner_viewpage.removeCallbacks(mRunnable);
		home_banner_viewpage.postDelayed(mRunnable, PLAY_DELAY);
	}
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			// The runnable reposts itself every PLAY_DELAY even with one banner, so the loop
			// continues until removeCallbacks in onDetachedFromWindow or setupPager.
			if (bannerCount > 1) {
				home_banner_viewpage
						.setCurrentItem(home_banner_viewpage.getCurrentItem() + 1);
			}
			home_banner_viewpage.postDelayed(mRunnable, PLAY_DELAY);
		}
	};

	@Override
	public void onDetachedFromWindow() {
				home_banner_viewpage.removeCallbacks(mRunnable);
				super.onDetachedFromWindow();
	}
	

	/**
	 * 获取首页banner图片等数据
	 */
	class HomeViewPageDataParse extends DataParse {

		/**
		 * Creating the object starts the request at once; bannerInfo does not keep the reference.
		 */
		public HomeViewPageDataParse(Context context) {
			super(context);

			getHomeGridData(context);
		}

		public void getHomeGridData(Context context) {
			// code=headBanner selects the banner set, and is_traditional carries the language
			// setting.
			String url = URLApi.VISIT_SERVE_URL+ URLApi.VISIT_BANNER_IMAGE_LIST_URL+"?code=headBanner&is_traditional="+BaseActivity.i_localLanguage;
			DataAccess.doGet(url, null,new HomeViewPageCallBack(new Handler() {
				public void handleMessage(Message msg) {
					// Only message 0 with a non-empty list reaches setupPager; an empty list
					// leaves the pager as it was.
					if (msg.what == 0) {
						final BannerList bannerWrap = (BannerList) msg.obj;
						if (bannerWrap.getData() != null && bannerWrap.getData().size() > 0) {
							if(bannerCount != bannerWrap.getData().size()){
								bannerCount = bannerWrap.getData().size();
							}
							setupPager(bannerWrap.getData());
						}
					}
				}
			}));
		}

		private class HomeViewPageCallBack extends RequestCallBack<String> {

			private Handler handler;

			public HomeViewPageCallBack(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request is only logged; no message is sent, so no banners appear.
				LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BannerList blist = gson.fromJson(responseInfo.result,
						BannerList.class);
				// Besides the banners, the reply carries two description strings that are stored
				// in Consts before the list is posted.
				Consts.XUE_YI_ZHAO_DESC = blist.getXueyizhaoDesc();
				Consts.SHANG_CHENG_DESC = blist.getShangchengDesc();
				handler.sendMessage(handler.obtainMessage(0, blist));
			}

		}

	}
	
}
