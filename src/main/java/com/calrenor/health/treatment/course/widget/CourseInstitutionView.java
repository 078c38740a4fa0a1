/*
 * Shows either the course's lecturers or its institution in a single grid, with two text tabs to
 * switch between them. The data constructor inflates the layout, binds the tabs and grid, and
 * starts on the lecturer list. Each tap reloads the grid with the chosen data. It also gives the
 * tapped tab white text and the button background, and resets the other tab to black text with no
 * background.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.course.entity.CourseDetail;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;

import java.util.ArrayList;

/** 
 * 对于机构和讲师的详细介绍，这里有一个gridview和两个按钮来控制机构和讲师的切换功能
 *
 */
public class CourseInstitutionView extends MyLinearLayout implements View.OnClickListener {
	
	private TextView tv_course_lecturer;//讲师
	private TextView tv_course_institution;//机构
	private CourseInstitutionsGridView gv_course_institution_details;
	private CourseDetail.Institution iData;
	ArrayList<CourseDetail.TeacherInfo> lData;
	
	/**
	 * The XML constructor inflates nothing and binds no views, so only the data constructor sets
	 * up the tabs and grid.
	 */
	public CourseInstitutionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CourseInstitutionView(Context context,CourseDetail.Institution iData,ArrayList<CourseDetail.TeacherInfo> lData) {
		super(context);
		this.iData = iData;
		this.lData = lData;
		LayoutInflater.from(context).inflate(R.layout.course_institution_details_view, this);
		init();
		setTeacherInfoData();
	}
	
	private void init(){
		tv_course_lecturer = (TextView) findViewById(R.id.tv_course_lecturer);
		tv_course_institution = (TextView) findViewById(R.id.tv_course_institution);
		gv_course_institution_details = (CourseInstitutionsGridView) findViewById(R.id.gv_course_institution_details);
		gv_course_institution_details.setFocusable(false);//取消焦点
		//绑定监听器
		tv_course_lecturer.setOnClickListener(this);
		tv_course_institution.setOnClickListener(this);
	}

	private void setTeacherInfoData() {
		// ArrayList's copy constructor accepts lData here as a collection of Institution, so each
		// TeacherInfo is handed to the grid as an Institution. The grid gets a fresh list, and
		// lData is not changed.
		ArrayList<CourseDetail.Institution> teacherlistData = new ArrayList<CourseDetail.Institution>(lData);
		gv_course_institution_details.setData(teacherlistData);
	}
	
	/**
	 * The single institution is wrapped in a one-element list, giving the grid one cell.
	 */
	private void setInstitutionData() {
		ArrayList<CourseDetail.Institution> ilistData = new ArrayList<CourseDetail.Institution>();
		ilistData.add(iData);
		gv_course_institution_details.setData(ilistData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击讲师，切换讲师
		case R.id.tv_course_lecturer://显示讲师的
			setTeacherInfoData();
			tv_course_lecturer.setTextColor(Color.WHITE);
			tv_course_lecturer.setBackgroundResource(R.drawable.home_login_button);
			tv_course_institution.setTextColor(Color.BLACK);
			// Background resource 0 removes the highlight drawable from the tab that is not
			// selected.
			tv_course_institution.setBackgroundResource(0);
			
			break;
		//点击机构，切换机构
		case R.id.tv_course_institution://显示机构的
			setInstitutionData();
			tv_course_institution.setTextColor(Color.WHITE);
			tv_course_institution.setBackgroundResource(R.drawable.home_login_button);
			tv_course_lecturer.setTextColor(Color.BLACK);
			tv_course_lecturer.setBackgroundResource(0);
			break;

		default:
			break;
		}
	}

}
