/*
 * An auto-playing image banner built on ViewPager. playDelay takes a list of image URLs, installs
 * an adapter that repeats them over a practically endless page range, sizes the PointGroup
 * indicator and starts a Runnable. That Runnable advances one page every five seconds and reposts
 * itself until the view is detached. Page height comes from Consts.MAX_WIDTH scaled by the image
 * aspect ratio set through setWH. A PointGroup must be set before playDelay is called, otherwise
 * nothing is installed.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.calrenor.health.treatment.common.url.Consts;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动广告
 *
 *
 */
public class MyViewPage extends ViewPager {
	private ArrayList<String> vList;
	private MyViewPage vPage;
	/**
	 * Stays -1 until playDelay receives a non-empty list; the auto-advance moves only when the
	 * count is more than 1.
	 */
	private int bannerCount = -1;

	private PointGroup pointGroup;
	private ScrollView scrollView;
	final long PLAY_DELAY = 5000;
	/**
	 * Default source image size used for the height ratio; setWH replaces both values.
	 */
	private int DEFAULT_HEIGHT = 280;
	private int DEFAULT_WIDTH = 750;

	public MyViewPage(Context context, int width, int height) {
		super(context);
		this.setinfo(context);
		this.setWH(width, height);
	}

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This XML constructor skips the offscreen limit that setinfo sets, but still sets up
		// vList and vPage, which setWH and playDelay use.
		vList = new ArrayList<String>();
		vPage = this;

	}

	public MyViewPage(Context context, ScrollView scrollView) {
		super(context);
		this.scrollView = scrollView;
		this.setinfo(context);
	}

	public MyViewPage(Context context) {
		super(context);
		this.setinfo(context);

	}
	public MyViewPage(Context context, PointGroup pg, List<String> lis) {
		super(context);

		this.setinfo(context);
		pointGroup = pg;
		this.playDelay(lis);
	}

	public MyViewPage(Context context, int width, int height, PointGroup pg,
			List<String> lis) {
		super(context);

		this.setinfo(context);
		pointGroup = pg;
		this.setWH(width, height);
		this.playDelay(lis);
	}

	private void setinfo(Context context) {
		vList = new ArrayList<String>();
		vPage = this;
		vPage.setOffscreenPageLimit(2);
	}

	/** 获取当前滑动播控件高度 **/
	public int getHeights() {
		// For example, if MAX_WIDTH were 1080, the 750x280 default gives 1080 * 280 / 750 = 403
		// after integer division.
		int hei = Consts.MAX_WIDTH * DEFAULT_HEIGHT / DEFAULT_WIDTH;
		return hei;
	}

	/**
	 * 设置新闻的显示宽高 高 = 宽 * 图片高 / 图片宽
	 *
	 * @param wid 按原图所需图片宽
	 * @param hei 按原图所需图片高
	 */
	public void setWH(int wid, int hei) {
		// hei为图片原图高，wid为图片原图宽
		DEFAULT_HEIGHT = hei;
		DEFAULT_WIDTH = wid;
		// hei is overwritten with the scaled on-screen height; -1 is MATCH_PARENT for the width.
		// wid must not be zero.
		hei = Consts.MAX_WIDTH * DEFAULT_HEIGHT / DEFAULT_WIDTH;
		vPage.setLayoutParams(new RelativeLayout.LayoutParams(-1, hei));
	}

	public void setPointGroup(PointGroup pg) {
		pointGroup = pg;
	}

	/** 增加广播点 **/
	public void playDelay(List<String> lis) {
		if (pointGroup != null) {
			if (lis != null && lis.size() > 0) {
				// The list is cast rather than copied, so the adapter shares the caller's list,
				// which must be an ArrayList.
				vList = (ArrayList<String>) lis;
				bannerCount = vList.size();

				vPage.setAdapter(new ThisAdapter(vList));
				pointGroup.setPoints(vList.size());
				// With a single image the dots are hidden; the runnable still reposts but never
				// advances.
				if (vList.size() == 1) {
					pointGroup.setVisibility(View.GONE);
				}
				setOnPageChangeListener(listener);
				// A repeat call restarts the one self-reposting loop instead of adding another; it
				// runs until the view is detached.
				vPage.removeCallbacks(mRunnable);
				vPage.postDelayed(mRunnable, PLAY_DELAY);
			}
		}
	}

	private Runnable mRunnable = new Runnable() {

		public void run() {

			if (bannerCount > 1) {
				// Moves forward one page; the adapter's very large count means this never reaches
				// an end.
				vPage.setCurrentItem(vPage.getCurrentItem() + 1);
			}
			vPage.postDelayed(mRunnable, PLAY_DELAY);

		}
	};

	@Override
	public void onDetachedFromWindow() {
		// Stops the self-reposting loop so it does not keep running after the view leaves the
		// window.
		vPage.removeCallbacks(mRunnable);
		super.onDetachedFromWindow();
	}

	private boolean isScrolling = false;

	private int lastValue = -1;

	class ThisAdapter extends PagerAdapter {
		private ImageLoader mImageLoader = ImageLoader
				.getInstance(getContext());
		ArrayList<String> lits;// 列表数据源

		/** 构造函数 **/
		public ThisAdapter(ArrayList<String> views) {
			lits = views;
		}

		public int getCount() {
			// Reports Integer.MAX_VALUE so swiping never reaches an end; instantiateItem maps each
			// position back to an image with a modulo.
			return Integer.MAX_VALUE;
		}

		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View layout = (View) object;
			// Removes the page view that instantiateItem added, keeping only nearby pages in the
			// container.
			container.removeView(layout);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 得到 position
			int i = position % lits.size();

			// 创建图片控件
			ImageView img = new ImageView(getContext());
			// Each page is a new ImageView that shows the placeholder until the loader fills it
			// from the URL; the list is never empty here because playDelay only installs the
			// adapter for a non-empty list.
			img.setLayoutParams(new ViewGroup.LayoutParams(-1, getHeights()));
			img.setImageResource(R.drawable.tools_default);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoader.addTask(lits.get(i), img);
			// 把图片载入容器
			container.addView(img);
			// 返回
			return img;
		}
	}

	public OnPageChangeListener listener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the raw adapter position, not reduced by the list size.
			pointGroup.resetCurrentView(arg0);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

}
