/*
 * Builds the course detail header with its title, study counts and an HTML description that can be
 * expanded. Below the header, a container holds section views. The constructor inflates the layout
 * and then calls init, setData and setDataInfo in that order. init looks up every child and wires
 * the description toggle, setData fills the header and loads the description HTML, and setDataInfo
 * rebuilds the section container from the views list. The remaining builders create the catalogue,
 * recommendation and comment sections from the same CourseDetail.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.entity.CourseDetail;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.calrenor.health.treatment.mall.widget.MallWebView;

import java.util.ArrayList;

public class CourseHealthDetailsView extends MyLinearLayout {
	private TextView tv_course_details_title;
	private TextView tv_course_details_stu;
	private TextView tv_course_details_count;
	private LinearLayout ll_course_detail_mulu;
	private LinearLayout ll_course_detail_kecheng;
	private MallWebView wv_course_details_description;
	/**
	 * Section views in display order; setDataInfo rebuilds the container from this list.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private CourseDetail cData;
	private ImageView img_course_details_expanding_or_contracting;

	public CourseHealthDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseHealthDetailsView(Context context, CourseDetail c) {
		super(context);
		this.cData = c;
		LayoutInflater.from(context).inflate(R.layout.course_details_info, this);

		init();
		setData();
		setDataInfo();
	}

	public void setDataInfo() {
		
		// Each call prepends a new institution view, and the list keeps the earlier ones, so a
		// second call leaves two institution views in the container.
		views.add(0,setJiGou());
		ll_course_detail_mulu.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			ll_course_detail_mulu.addView(views.get(i));
		}
	}

	ViewGroup.LayoutParams params ;
	private void init() {
		tv_course_details_title = (TextView) findViewById(R.id.tv_course_details_title);
		tv_course_details_stu = (TextView) findViewById(R.id.tv_course_details_stu);
		tv_course_details_count = (TextView) findViewById(R.id.tv_course_details_count);
		wv_course_details_description = (MallWebView) findViewById(R.id.wv_course_details_description);
		img_course_details_expanding_or_contracting = (ImageView) findViewById(R.id.img_course_details_expanding_or_contracting);
		ll_course_detail_mulu = (LinearLayout) findViewById(R.id.ll_course_detail_mulu);
		ll_course_detail_kecheng = (LinearLayout) findViewById(R.id.ll_course_detail_kecheng);
		
		// Saves the description's XML layout params, so collapsing returns it to that size.
		params = wv_course_details_description.getLayoutParams();
		img_course_details_expanding_or_contracting.setOnClickListener(new OnClickListener() {
			boolean isDown = false;
			@Override
			public void onClick(View v) {
				if(isDown){
					isDown=false;
					img_course_details_expanding_or_contracting.setImageResource(R.drawable.detail_down);
						wv_course_details_description.setLayoutParams(params);
				}else{
					isDown=true;
					img_course_details_expanding_or_contracting.setImageResource(R.drawable.detail_up);
						wv_course_details_description.setLayoutParams(prm);
				}
			}
		});
		
	}
	/**
	 * Initialized before the constructor body runs, so prm is already set when init's listener can
	 * first be clicked.
	 */
	ViewGroup.LayoutParams prm =   new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT);

	private void setData() {
		CourseDetail.CourseInfo cInfo = cData.getKecheng();
		tv_course_details_title.setText(cInfo.getClassName());
		// Total count is shown with the "学过" suffix and study count with the "报名" suffix.
		tv_course_details_stu.setText(cInfo.getTotalCount() + "人学过");
		tv_course_details_count.setText(cInfo.getStudyCount() + "人报名");
		// The injected style caps every image at the screen width in dp minus 50; a 360 dp width
		// gives 310.
		String s = "<head><style>img{width:" + (Utils.px2dip(context, Consts.MAX_WIDTH) - 50) + " !important;}</style></head>";
		String descriptionNew = cInfo.getDescriptionNew();
		// No base URL is given, so the HTML loads as UTF-8 with no origin for resolving relative
		// links.
		wv_course_details_description.loadDataWithBaseURL(null, s + descriptionNew, "text/html", "UTF-8", null);
	}

	private View setJiGou() {
		return new CourseInstitutionView(context, cData.getJigou(),cData.getLaoshi());
	}

	/**
	 * Each call builds a new catalogue view from the same CourseDetail.
	 */
	public View setMulu() {
		return new CourseCatalogueView(context, cData);
	}

	/**
	 * Adds the title, the recommendation list and a 1 px divider straight into the container and
	 * returns the divider, which already has a parent, so adding it again anywhere would throw
	 * IllegalStateException.
	 */
	private View setTuiJian() {

		TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tui_jian_kecheng_title, null);
		tv.setText(context.getString(R.string.correlation));
		ll_course_detail_mulu.addView(tv);
		CourseHomeMyListView lv = new CourseHomeMyListView(context, cData.getTuijian());
		lv.setFocusable(false);
		lv.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
		ll_course_detail_mulu.addView(lv);
		
		TextView tt = new TextView(getContext());
		tt.setLayoutParams(new LinearLayout.LayoutParams(-1,1));
		tt.setBackgroundColor(getContext().getResources().getColor(R.color.divider));
		ll_course_detail_mulu.addView(tt);
		return tt;
	} 

	private View setPingLun() {
		// The course id is passed as a string, and the comment type is fixed at "1".
		return new CourseCommentView(context, "" + cData.getKecheng().getCourseId(), "1");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
