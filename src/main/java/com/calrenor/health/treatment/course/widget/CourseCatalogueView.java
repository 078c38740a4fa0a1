/*
 * Builds a course's chapter catalogue as nested rows and controls which of them can be played. The
 * constructor reads the chapters and the paid flag from a CourseDetail, and init then inflates one
 * block per chapter with one row per playable sub-item. Each row's colour and icon depend on the
 * free flag, the paid flag and the study status. The row click listener enforces the same paid and
 * login gate. When it passes, it records the study, starts the video player and moves the
 * "playing" highlight from the previous row to the clicked one, tracked through the shared views
 * field. A toggle button switches the list between its XML height and wrap-content.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.Consts.ShareType;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.adapter.CourseCatalogueListViewAdapter;
import com.calrenor.health.treatment.course.dao.StudyRecordDataParse;
import com.calrenor.health.treatment.course.entity.CourseDetail;
import com.calrenor.health.treatment.course.entity.CourseDetail.CatalogueInfo;
import com.calrenor.health.treatment.course.entity.CourseDetail.CatalogueInfo.CatalogueItem;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;

import java.util.ArrayList;

public class CourseCatalogueView extends MyLinearLayout {
	private TextView textView1;
	private LinearLayout lvCatalogue;
	private ImageView lbtn_down;
	/**
	 * The row currently styled as playing; set while building a row whose status is "1", and moved
	 * to the clicked row on each successful click.
	 */
	private View views=null;
	private StudyRecordDataParse dataParse;
	private String classId;
	private CourseCatalogueListViewAdapter adapter;
	private boolean isPayFlag = false;
	private CourseDetail cDetail;
	private ArrayList<CatalogueInfo> ciData;
	
	public CourseCatalogueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CourseCatalogueView(Context context,CourseDetail cData) {
		super(context);
		this.cDetail = cData;
		this.ciData = cData.getMulu();
		// Only the exact string "Y" counts as paid; any other value, including null, leaves the
		// flag false.
		this.isPayFlag = "Y".equals(cDetail.getKecheng().getPayFlag());
		this.classId = "" + cDetail.getKecheng().getClassId();
		dataParse = new StudyRecordDataParse(context);
		// Inflation must come before scrollInfo and init because both look up children; scrollInfo
		// must also run before init, since init reads lvCatalogue's layout params.
		LayoutInflater.from(context).inflate(R.layout.course_catalogue_view, this);
		scrollInfo();
		init();
	}
	
	/**
	 * Rows are already built and coloured by the constructor, so a later change only affects the
	 * gate checked in each click.
	 */
	public void setIsPayFlag(boolean is){
		this.isPayFlag = is;
	}

	/**
	 * Field initializers run before the constructor body whatever their position, so prm is ready
	 * when setOpen or the toggle use it.
	 */
	LayoutParams  prm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	/**
	 * Expands permanently: hides the toggle so the wrap-content height can't be switched back.
	 */
	public void setOpen(){
		lbtn_down.setVisibility(View.GONE);
		lvCatalogue.setLayoutParams(prm);
	}
	
	/**
	 * The collapsed layout params from the XML, restored when the toggle collapses the list.
	 */
	LayoutParams params ;
	private void init() {
		textView1=(TextView) findViewById(R.id.textView1);
		
		 params =(LayoutParams) lvCatalogue.getLayoutParams();
		 LayoutInflater inflater=LayoutInflater.from(context);
		 // One chapter block per CatalogueInfo; an empty list leaves the container empty.
		 for (int i = 0; i < ciData.size(); i++) {
				CatalogueInfo cInfo = ciData.get(i);
				View convertView = getConvertView(inflater, cInfo);
				lvCatalogue.addView(convertView);
			}
	}
	
	
	private View getConvertView(LayoutInflater inflater,CatalogueInfo cInfo) {
		ViewHolder holder=new ViewHolder();
		View convertView=inflater.inflate(R.layout.course_catalogue_view_item,null);
        holder.tvTitle=(TextView) convertView.findViewById(R.id.tv_catalogue_title);
        holder.llBox = (LinearLayout) convertView.findViewById(R.id.ll_catalogue_box);
      	holder.tvTitle.setText(cInfo.getChapterName());
      	for (int j = 0; j < cInfo.getSunCourseChapter().size(); j++) {
			CatalogueItem clis = (CatalogueItem) cInfo.getSunCourseChapter().get(j);
			ViewItem vItem = new ViewItem();
			// A sub-item that is null, or whose study status Utils.checkStringIsNull reports as
			// empty, gets no row, so a chapter can show only its title.
			if(clis==null || Utils.checkStringIsNull(clis.getStudyStatus())){
				continue;
			}
			holder.llBox.addView(getItemView(inflater,clis,vItem));
		}
      	convertView.setTag(holder);
		return convertView;
	}

	private View getItemView(LayoutInflater inflater,final CatalogueItem clis,ViewItem vItem) {
		View v = inflater.inflate(R.layout.course_catalogue_item, null);
		 vItem.tv_title = (TextView) v.findViewById(R.id.tv_course_catalogue_title);
		 vItem.tv_mf = (TextView) v.findViewById(R.id.tv_course_catalogue_mf); 
		 vItem.tv_time = (TextView) v.findViewById(R.id.tv_course_catalogue_time); 
		 vItem.image = (ImageView) v.findViewById(R.id.img_course_catalogue);
		 ViewGroup.LayoutParams  params=vItem.tv_title.getLayoutParams();
			// The title is fixed at half of Consts.MAX_WIDTH; a value of 1080 gives 540 px.
			params.width=Consts.MAX_WIDTH/2;
			vItem.tv_title.setLayoutParams(params);
			vItem.tv_title.setVisibility(View.VISIBLE);
			vItem.tv_time.setVisibility(View.VISIBLE);
		
			vItem.tv_title.setText(clis.getChapterName());
			vItem.tv_time.setText(clis.getVideoTime());
			
			// The free flag must be a numeric string or parseInt throws; 0 means free, which shows
			// the badge and applies study-state styling, and any other number means paid.
			if(Integer.parseInt(clis.getFreeFlag())==0){//免费
				vItem.tv_mf.setVisibility(View.VISIBLE);
				setItemInfo(clis, vItem, v);
			}else{//付费 
				vItem.tv_mf.setVisibility(View.GONE);
				// Paid content the user hasn't bought is drawn grey with the locked icon, whatever
				// its study status.
				if(!isPayFlag){ //判断用户是否缴费
					Utils.setTextColoe(getContext(), vItem.tv_title, R.color.font_gray2);
					Utils.setTextColoe(getContext(), vItem.tv_time, R.color.font_gray2);
					vItem.image.setImageResource(R.drawable.play_unlook);
				}else{
					setItemInfo(clis, vItem, v);
				}
			}
			// Locked rows also get a listener; the lock is enforced inside the click, not by
			// leaving the row unclickable.
			v.setOnClickListener(new CourseOnClickListener(clis));
			v.setTag(vItem);
		return v;
	}


	private void setItemInfo(CatalogueItem clis, ViewItem vItem, View v) {
		 // After trimming, "1" means in progress (green, and the row becomes views), "2" means
		 // watched (gray3), and anything else means unplayed (gray2); if several rows carry "1",
		 // the last one built is the one held in views.
		 if("1".equals(clis.getStudyStatus().trim())){ //用户学习状态
				views = v;
				Utils.setTextColoe(getContext(), vItem.tv_title, R.color.font_green);
				Utils.setTextColoe(getContext(), vItem.tv_time, R.color.font_green);
				vItem.image.setImageResource(R.drawable.play_ing);
			}else if("2".equals(clis.getStudyStatus().trim())){
				Utils.setTextColoe(getContext(), vItem.tv_title, R.color.font_gray3);
				Utils.setTextColoe(getContext(), vItem.tv_time, R.color.font_gray3);
				vItem.image.setImageResource(R.drawable.play_ed);
			}else{
				Utils.setTextColoe(getContext(), vItem.tv_title, R.color.font_gray2);
				Utils.setTextColoe(getContext(), vItem.tv_time, R.color.font_gray2);
				vItem.image.setImageResource(R.drawable.play_un);
			}
	}
	
	private void scrollInfo() {
		lvCatalogue = (LinearLayout) findViewById(R.id.lv_course_catalogue);
		lbtn_down= (ImageView) findViewById(R.id.lbtn_down);
		lbtn_down.setOnClickListener(new OnClickListener() {
			// Each listener keeps its own state and starts collapsed, so the first click expands.
			boolean isDown = false;
			@Override
			public void onClick(View v) {
				if(isDown){
					isDown=false;
					lbtn_down.setImageResource(R.drawable.detail_down);
					lvCatalogue.setLayoutParams(params);
				}else{
					isDown=true;
					lbtn_down.setImageResource(R.drawable.detail_up);
					lvCatalogue.setLayoutParams(prm);
				}
			}
		});
	}
	
	class ViewHolder{
		private TextView tvTitle;
		private LinearLayout llBox;
	}
	
	class CourseOnClickListener implements OnClickListener{
		private CatalogueItem clis;

		public CourseOnClickListener(CatalogueItem clis) {
			this.clis = clis;
		}

		@Override
		public void onClick(View v) {
			// The same gate as the row styling: non-free and unpaid sends a logged-out user to the
			// login screen and shows a logged-in user the fee toast, and neither case plays
			// anything.
			if(Integer.parseInt(clis.getFreeFlag())!=0 && !isPayFlag){//（ 未购买 ）非免费
				if (!BaseActivity.isLogin()) {
					showToast(getContext().getString(R.string.is_login));
					Utils.setIntent(getContext(), HomeLoginActivity.class,null);
				}else{
					showToast("亲~要先交学费哦~");
				}
				return;
			}
			// A null or empty video name ends the click before any study record or player launch.
			if(clis.getVideoName()==null||clis.getVideoName().length()<=0){
				showToast("暂无视频");
				return;
			}
			// The study record is sent first, but its reply is not used, so the player starts
			// without waiting for it.
			dataParse.studyRecord(classId,""+clis.getChapterId(), new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==0){
						
					}
				}
			});
			// The player gets the chapter name, the class id, the share page URL and the course
			// share type as extras, with the video name parsed as the data URI.
			Intent intent = new Intent(context,BaiduVideoViewPlayingActivity.class);  
			intent.putExtra("content",clis.getChapterName());
			intent.putExtra("type", 8);
			intent.putExtra("objectId", cDetail.getKecheng().getClassId());
			intent.putExtra("staticHtmlUrl", cDetail.getKecheng().getShareStaticHtml());
			intent.putExtra(ShareType.class.getName(), ShareType.COURSE.getValue());
			intent.setData(Uri.parse(clis.getVideoName()));
			context.startActivity(intent);
			
			// The clicked row turns green; if another row was playing, it turns to the watched
			// style, and clicking the same row again only re-applies green.
			ViewItem vItem= (ViewItem) v.getTag();
			Utils.setTextColoe(getContext(), vItem.tv_title, R.color.font_green);
			Utils.setTextColoe(getContext(), vItem.tv_time, R.color.font_green);
			vItem.image.setImageResource(R.drawable.play_ing);
			if(v!=views){
				if(views!=null){
					ViewItem vvItem= (ViewItem) views.getTag();
					Utils.setTextColoe(getContext(), vvItem.tv_title, R.color.font_gray3);
					Utils.setTextColoe(getContext(), vvItem.tv_time, R.color.font_gray3);
					vvItem.image.setImageResource(R.drawable.play_ed);
				}
				views = v;
			}
		}
	}

	class ViewItem {
		TextView tv_title;
		TextView tv_mf;
		TextView tv_time;
		ImageView image;
	}

}
