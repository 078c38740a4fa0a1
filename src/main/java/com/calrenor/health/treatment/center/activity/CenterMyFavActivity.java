/*
 * Favourites screen with three tabs (physio grid, course list, mall list) in a ViewPager. Tab
 * labels move the pager, and a page change slides an underline, one third of the screen wide,
 * under the chosen tab. The edit label toggles a delete mode that is pushed to all three pages at
 * once.
 */
package com.calrenor.health.treatment.center.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.widget.CourseListView;
import com.calrenor.health.treatment.center.widget.MallListView;
import com.calrenor.health.treatment.center.widget.PhysioGridView;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.home.adapter.HomeStudyMethodPagerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * The layout is set by this annotation when ViewUtils.inject runs, which is why onCreate has no
 * setContentView call.
 */
@ContentView(R.layout.activity_center_myfav)
public class CenterMyFavActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	@ViewInject(R.id.myfav_physio)
	private TextView tvPhysio;
	@ViewInject(R.id.myfav_course)
	private TextView tvCourse;
	@ViewInject(R.id.myfav_mall)
	private TextView tvMall;

	@ViewInject(R.id.iv_bottom_line)
	private ImageView ivBottomLine;

	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	@ViewInject(R.id.tv_edit)
	private TextView tvEdit;

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;

	@ViewInject(R.id.myfav_page)
	private ViewPager vpMyFav;

	private PhysioGridView pGV;
	private CourseListView cLV;
	private MallListView mLV;

	/**
	 * Page order here is the tab index used by onClick and onPageSelected: 0 physio, 1 course, 2
	 * mall.
	 */
	private ArrayList<View> pli = new ArrayList<View>();

	/**
	 * Current x position of the underline in pixels; it is the start point of the next slide
	 * animation.
	 */
	private int offset = 0;
	/**
	 * Width of one tab; for example, a MAX_WIDTH of 1080 gives 360, so the underline stops at 0,
	 * 360 or 720.
	 */
	private int position;

	private boolean isDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	private void InitWidth() {
		position = (int) (Consts.MAX_WIDTH / 3.0);
	}

	private void getMeasureText() {
		ViewGroup.LayoutParams params = ivBottomLine.getLayoutParams();
		params.width = Consts.MAX_WIDTH / 3;
		// The underline is a third of the screen wide and 5 pixels high, matching one tab.
		params.height = 5;
		ivBottomLine.setLayoutParams(params);
	}

	private void init() {
		pli.clear();
		tvTitle.setText("我的收藏");
		getMeasureText();
		InitWidth();

		pGV = new PhysioGridView(context);
		cLV = new CourseListView(context);
		mLV = new MallListView(context);

		pli.add(pGV);
		pli.add(cLV);
		pli.add(mLV);

		tvPhysio.setOnClickListener(this);
		tvCourse.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		tvMall.setOnClickListener(this);
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vpMyFav.setAdapter(new HomeStudyMethodPagerAdapter(pli, this));
		vpMyFav.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// For example, going from page 0 to page 2 with a tab width of 360 slides the line
				// from offset 0 to 720, and offset then becomes 720 for the next change.
				Animation animation = null;
				int num = 0;
				switch (index) {
				case 0:
					num = position * 0;
					animation = new TranslateAnimation(offset, num, 0, 0);
					break;
				case 1:
					num = position * 1;
					animation = new TranslateAnimation(offset, num, 0, 0);
					break;
				case 2:
					num = position * 2;
					animation = new TranslateAnimation(offset, num, 0, 0);
					break;
				default:
					break;
				}
				if (offset != num) {
					offset = num;
				}
				// Fill-after keeps the line at its end position; without it, the line would jump
				// back to where it started.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivBottomLine.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfav_physio:
			vpMyFav.setCurrentItem(0);
			break;
		case R.id.myfav_course:
			vpMyFav.setCurrentItem(1);
			break;
		case R.id.myfav_mall:
			vpMyFav.setCurrentItem(2);
			break;
		case R.id.tv_edit:
			// Flips the mode, sets the label to "完成" while editing and to "编辑" otherwise, and
			// sends the same flag to all three pages so they stay in step.
			isDelete = isDelete ? false : true;
			if (isDelete)
				tvEdit.setText("完成");
			else
				tvEdit.setText("编辑");
			pGV.isDelete(isDelete);
			cLV.isDelete(isDelete);
			mLV.isDelete(isDelete);
			break;
		default:
			break;
		}
	}
}
